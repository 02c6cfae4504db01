/*
 * Checks the NoviceBootOverlay singleton through the activity's shadow window manager. Calling
 * show twice must add only one view. A tap on the root layout moves to a step with the pull-down
 * and centre hints visible and the pull-up hint gone. The experience button removes the view
 * again. Counts are taken relative to the views that existed before, so views the activity already
 * had do not count.
 */
package com.drabetro.cloud.views;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.drabetro.hanshan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NoviceBootOverlayTest {

    @Test
    public void showsOnceStepsAndRemovesOnButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowWindowManagerImpl windowManager = Shadow.extract(activity.getWindowManager());
        int before = windowManager.getViews().size();
        NoviceBootOverlay.getInstance().show(activity);
        // The second show must not add another view.
        NoviceBootOverlay.getInstance().show(activity);
        List<View> views = windowManager.getViews();
        assertEquals(before + 1, views.size());
        // The overlay comes after the views that were already there, at index before.
        View overlay = views.get(before);
        overlay.findViewById(R.id.novice_boot_re_layout).performClick();
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.pull_down_layout).getVisibility());
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.center_hint_layout).getVisibility());
        assertEquals(View.GONE, overlay.findViewById(R.id.pull_up_layout).getVisibility());
        overlay.findViewById(R.id.immediately_experience).performClick();
        assertEquals(before, windowManager.getViews().size());
    }
}
