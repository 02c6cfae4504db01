/*
 * Drives AreaPicker's dialog through its province, city and county wheels. Each confirm reports
 * names and indexes to a listener that copies them into picked. The first case picks by dragging
 * and by setCurrentItem, and checks that choosing a higher level resets the lower ones, including
 * for places without a city or county list. The second opens the picker on given names, including
 * names it does not know.
 */
package com.drabetro.cloud.views;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.drabetro.cloud.utils.wheelview.WheelView;
import com.drabetro.hanshan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AreaPickerTest {
    /**
     * Slots 0–2 hold the province, city and county names, and 3–5 their indexes. Each confirm
     * overwrites them.
     */
    private final Object[] picked = new Object[6];

    private AreaPicker newPicker() {
        // A bare Activity from Robolectric hosts the dialog.
        AreaPicker picker = new AreaPicker(Robolectric.buildActivity(Activity.class).setup().get());
        picker.setListener(new AreaPicker.AreaPickerListener() {
            public void onNameSelected(Dialog d, String p, String c, String k) {
                picked[0] = p; picked[1] = c; picked[2] = k;
            }

            public void onCodeSelected(Dialog d, int p, int c, int k) {
                picked[3] = p; picked[4] = c; picked[5] = k;
            }
        });
        return picker;
    }

    /**
     * Down at y 100, a move by dy, and up at the same point. In WheelView a dy of -80 with 80px
     * items gives one step on the move and a zero remainder on release.
     */
    private static void drag(WheelView wheel, float dy) {
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 100 + dy, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 100 + dy, 0));
    }

    @Test
    public void pickingProvinceAndCityRefillsLowerWheelsAndConfirmReportsThem() {
        // Null names mean no preselection. Idling the main looper lets the dialog show and lay
        // out, so the wheels have a height.
        newPicker().show(null, null, null);
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        WheelView province = dialog.findViewById(R.id.province);
        WheelView city = dialog.findViewById(R.id.city);
        // drag up by one item's height: the next province
        drag(province, -province.getHeight() / 5f);
        // Setting the city directly bypasses the touch path but still reaches the change
        // listeners.
        city.setCurrentItem(2);
        dialog.findViewById(R.id.alertdialog_addresspicker_confirm).performClick();
        // Province 1, city 2, and the county left at its first entry, 0.
        assertArrayEquals(new Object[]{"河北省", "保定市", "竞秀区", 1, 2, 0}, picked);
        // Confirm reports the choice without closing the dialog.
        assertTrue(dialog.isShowing());
        // 东莞市 has no county list and 澳门特别行政区 no city list: one blank entry, no name
        province.setCurrentItem(3);
        city.setCurrentItem(2);
        ((WheelView) dialog.findViewById(R.id.county)).setCurrentItem(2);
        // Moving the city to 3 after the county was set to 2 resets the county to 0, as the
        // expected indexes show.
        city.setCurrentItem(3);
        dialog.findViewById(R.id.alertdialog_addresspicker_confirm).performClick();
        // The blank county entry gives a null name at index 0.
        assertArrayEquals(new Object[]{"广东省", "东莞市", null, 3, 3, 0}, picked);
        province.setCurrentItem(4);
        dialog.findViewById(R.id.alertdialog_addresspicker_confirm).performClick();
        // With no city list, both the city and the county report null at index 0.
        assertArrayEquals(new Object[]{"澳门特别行政区", null, null, 4, 0, 0}, picked);
        dialog.findViewById(R.id.alertdialog_addresspicker_cancel).performClick();
        // Only cancel closes the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void showPreselectsKnownNamesAndOpensAtFirstEntriesForUnknownOnes() {
        AreaPicker picker = newPicker();
        // Known names preselect their entries, here indexes 2, 1, 2.
        picker.show("江苏省", "苏州市", "吴中区");
        ShadowDialog.getLatestDialog().findViewById(R.id.alertdialog_addresspicker_confirm).performClick();
        assertArrayEquals(new Object[]{"江苏省", "苏州市", "吴中区", 2, 1, 2}, picked);

        // One unknown name, at city or at province level, leaves all three wheels at their first
        // entries, not only the unknown one.
        for (String[] place : new String[][]{{"江苏省", "火星市", "吴中区"}, {"火星省", "深圳市", "南山区"}}) {
            newPicker().show(place[0], place[1], place[2]);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Unknown names still open the dialog.
            assertTrue(dialog.isShowing());
            for (int id : new int[]{R.id.province, R.id.city, R.id.county}) {
                assertEquals(0, ((WheelView) dialog.findViewById(id)).getCurrentItem());
            }
            dialog.findViewById(R.id.alertdialog_addresspicker_confirm).performClick();
            assertArrayEquals(new Object[]{"北京市", "北京市", "东城区", 0, 0, 0}, picked);
        }
    }
}
