/*
 * Checks the list popup and its rank-list subclass by running both through one shared helper. The
 * helper shows three items, taps a row and feeds null items; each test then adds its own checks on
 * row styling and popup height. The two types share the tap and null-item behaviour but differ in
 * row layout id, text styling and height.
 */
package com.drabetro.cloud.views;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.drabetro.hanshan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SpinnerPopupWindowTest {

    /**
     * Built before every test method, so each test gets a fresh, already resumed activity whose
     * decor view can anchor the drop-down.
     */
    private Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Stays -1 until the click listener fires, so the assertion after the tap proves the listener
     * ran with the tapped position.
     */
    private int tapped = -1;

    /** shows the popup with three items, checks the rows, taps the second, then setItems(null) */
    private TextView showTapAndKeep(SpinnerPopupWindow<String> popup, int textId) {
        popup.setItems(Arrays.asList("Day", "Week", "Month"));
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tapped = position;
            }
        });
        popup.showAsDropDown(activity.getWindow().getDecorView());
        // Rows are laid out only once the queued main-thread work runs, so the child count is read
        // after idling the looper.
        ShadowLooper.idleMainLooper();
        assertEquals(3, popup.listView.getChildCount());
        assertEquals("Week", ((TextView) popup.listView.getChildAt(1).findViewById(textId)).getText().toString());
        popup.listView.performItemClick(popup.listView.getChildAt(1), 1, 1);
        assertEquals(1, tapped);
        // Passing null keeps the old list: the adapter still reports all three items afterwards.
        popup.setItems(null);
        ShadowLooper.idleMainLooper();
        assertEquals(3, popup.listView.getAdapter().getCount());
        // Returns the third row's text view so callers can check styling on a row that was not
        // tapped.
        return (TextView) popup.listView.getChildAt(2).findViewById(textId);
    }

    @Test
    public void spinnerPopupRows() {
        SpinnerPopupWindow<String> popup = new SpinnerPopupWindow<>(activity, null);
        showTapAndKeep(popup, android.R.id.text1);
        // The base popup uses a fixed height taken from a dimension resource, while the subclass
        // below wraps its content.
        assertEquals(activity.getResources().getDimensionPixelOffset(R.dimen.DIMEN_165DP), popup.getHeight());
    }

    @Test
    public void rankPopupRows() {
        SpinnerPopupWindow<String> popup = new ConsultRankSpinnerPopup<String>(activity, null);
        TextView row = showTapAndKeep(popup, R.id.text1);
        assertEquals(activity.getResources().getColor(R.color.color_333333), row.getCurrentTextColor());
        // Text size is compared in pixels: 13 times the screen density, e.g. 26 px at density 2.0,
        // within 0.01.
        assertEquals(13 * activity.getResources().getDisplayMetrics().density, row.getTextSize(), 0.01f);
        assertEquals(WindowManager.LayoutParams.WRAP_CONTENT, popup.getHeight());
    }
}
