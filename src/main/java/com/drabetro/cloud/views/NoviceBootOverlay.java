/*
 * Shows a one-time full-screen guide overlay by inflating a layout and adding it straight to an
 * activity's WindowManager, then removes it on request. A lazily created shared instance holds
 * weak references to the overlay view and the activity, plus a shown flag, so repeated show calls
 * add nothing while the overlay is up. Taps go to a static nested listener. Tapping the background
 * reveals the next hint panels. Tapping the experience button calls dismiss on the shared
 * instance, which removes the view only while the activity is not finishing.
 */
package com.drabetro.cloud.views;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.hanshan.R;

import java.lang.ref.WeakReference;

public class NoviceBootOverlay {

    /**
     * Weak references let the activity and its views be collected even though the shared instance
     * lives on, so dismiss has to cope with either reference being cleared.
     */
    private  WeakReference<View> viewRef;
    private WeakReference<Activity> activityRef;
    private static NoviceBootOverlay instance;
    /**
     * Keeps show from adding a second view and keeps dismiss from removing a view that was never
     * added. Only a dismiss that actually removes the view resets it.
     */
    private boolean shown = false;
    public int offsetX;
    public int offsetY;

    public static NoviceBootOverlay getInstance() {
        if (instance == null) {
            instance = new NoviceBootOverlay();
        }
        return instance;
    }

    public void show(Activity activity) {
        // This is assigned before the guard, so dismiss uses the activity from the most recent
        // call, even when that call added nothing.
        activityRef = new WeakReference<>(activity);
        if (shown || activity == null) {
            return;
        }
        shown = true;
        View decorView = LayoutInflater.from(activity).inflate(R.layout.view_novice_boot_layout, null);
        viewRef = new WeakReference<>(decorView);
        setupViews(decorView);
        WindowManager windowManager = activity.getWindowManager();
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // An application-level window that fills the parent and is drawn translucent, so the
        // activity shows through any transparent parts of the layout. FLAG_ALT_FOCUSABLE_IM is the
        // only flag set.
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;
        windowManager.addView(decorView, layoutParams);
    }

    private void setupViews(View decorView) {
        RelativeLayout relativeLayout = (RelativeLayout) decorView.findViewById(R.id.novice_boot_re_layout);
        View button = decorView.findViewById(R.id.immediately_experience);
        // A single listener serves both the background layout and the button, and it tells them
        // apart by view id.
        NoviceBootClickListener listener = new NoviceBootClickListener(decorView);
        relativeLayout.setOnClickListener(listener);
        button.setOnClickListener(listener);
        button.setBackground(ShapeUtils.createRectangleGradientDrawableWithBorder(
                decorView.getResources().getDimensionPixelSize(R.dimen.DIMEN_4DP), Color.WHITE,
                Color.TRANSPARENT,
                decorView.getResources().getDimensionPixelSize(R.dimen.DIMEN_1DP)
        ));
    }

    public void dismiss() {
        if (viewRef == null || activityRef == null) {
            return;
        }
        View decorView = viewRef.get();
        Activity activity = activityRef.get();
        if (decorView != null) {
            if (activity != null && !activity.isFinishing()) {
                // Removal runs only when the view and activity are still reachable, the activity
                // is not finishing and shown is true. If any check fails, shown stays true and
                // later show calls keep returning early.
                if (shown) {
                    WindowManager windowManager = activity.getWindowManager();
                    windowManager.removeViewImmediate(decorView);
                    shown = false;
                }
            }
        }
    }

    /**
     * Static and holding only a weak reference to the overlay root, so the listener set on the
     * overlay's own views does not keep the outer instance or the activity alive.
     */
    private static class NoviceBootClickListener implements View.OnClickListener {

        private WeakReference<View> viewRef;

        private NoviceBootClickListener(View view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onClick(View view) {
            View decorView = viewRef.get();
            if (decorView == null) {
                return;
            }
            switch (view.getId()) {
                // A background tap hides the upper pull hint and shows the pull-down panel, the
                // center hint and the button. Later taps repeat the same settings.
                case R.id.novice_boot_re_layout:
                    decorView.findViewById(R.id.pull_down_layout).setVisibility(View.VISIBLE);
                    decorView.findViewById(R.id.center_hint_layout).setVisibility(View.VISIBLE);
                    decorView.findViewById(R.id.immediately_experience).setVisibility(View.VISIBLE);
                    decorView.findViewById(R.id.pull_up_layout).setVisibility(View.GONE);
                    break;
                case R.id.immediately_experience:
                    // Goes through the shared instance because the static listener has no
                    // reference to the overlay object.
                    getInstance().dismiss();

                    break;
            }
        }
    }
}
