/*
 * Checks how PersonalServiceView spreads service items over grid pages in a ViewPager with dots.
 * show makes n items named "s0", "s1" and so on. Its listener records item taps as "index:name"
 * and taps on the extra more cell as "more". Ten items give two pages, and the dot with a color
 * filter follows the current page. Seven items fit on one page of eight cells, with the more cell
 * last and no dots.
 */
package com.drabetro.cloud.views;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.drabetro.cloud.entities.PersonalServiceItemEntity;
import com.drabetro.hanshan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class PersonalServiceViewTest {
    private final List<String> clicks = new ArrayList<>();
    private final List<PersonalServiceItemEntity> items = new ArrayList<>();
    private PersonalServiceView view;

    /**
     * Each test calls this once. clicks and items belong to the test instance, so they start
     * empty.
     */
    private void show(int n) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new PersonalServiceView(activity);
        view.setOnItemClickListener(new PersonalServiceView.PersonalServiceClickListener() {
            public void onServiceItemClick(View v, int index, PersonalServiceItemEntity item) {
                clicks.add(index + ":" + item.getName());
            }
            public void onMoreClick() {
                clicks.add("more");
            }
        });
        for (int i = 0; i < n; i++) {
            items.add(new PersonalServiceItemEntity());
            items.get(i).setName("s" + i);
        }
        view.setList(items);
        activity.setContentView(view);
        ShadowLooper.idleMainLooper();
    }

    /** the grid of the pager's page whose first cell is list index first */
    private GridView grid(int first) {
        ViewPager pager = (ViewPager) view.findViewById(R.id.view_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            GridView grid = (GridView) pager.getChildAt(i).findViewById(R.id.persoanl_grid_view);
            // The pager's children need not be in page order, so the page is found by its first
            // cell. The id at position 0 equals that cell's list index.
            if (grid.getItemIdAtPosition(0) == first) return grid;
        }
        throw new AssertionError("no page starting at " + first);
    }

    private void tap(GridView grid, int position) {
        // The cell view comes from the adapter and the position doubles as the id, so the tap does
        // not depend on which grid children exist.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void tenItemsMakeTwoPagesWithDots() {
        show(10);
        ViewGroup dots = (ViewGroup) view.findViewById(R.id.view_pager_dots);
        assertEquals(View.VISIBLE, dots.getVisibility());
        assertEquals(2, dots.getChildCount());
        // Only the dot of the current page has a color filter on its background. Moving to page 1
        // moves the filter to the second dot.
        assertNotNull(dots.getChildAt(0).getBackground().getColorFilter());
        ((ViewPager) view.findViewById(R.id.view_pager)).setCurrentItem(1);
        assertNull(dots.getChildAt(0).getBackground().getColorFilter());
        assertNotNull(dots.getChildAt(1).getBackground().getColorFilter());
        GridView page2 = grid(8);
        // With eight items per page, the second page holds indices 8 and 9 plus the more cell,
        // which makes 3 cells.
        assertEquals(3, page2.getCount());
        tap(page2, 1);
        tap(page2, 2);
        // On that page, position 1 is index 9 ("9:s9") and position 2 is the more cell.
        assertEquals("[9:s9, more]", clicks.toString());
    }

    @Test
    public void sevenItemsMakeOnePageWithTheMoreCellAtSeven() {
        show(7);
        assertEquals(View.GONE, view.findViewById(R.id.view_pager_dots).getVisibility());
        assertEquals(1, ((ViewPager) view.findViewById(R.id.view_pager)).getAdapter().getCount());
        GridView page = grid(0);
        // Seven items plus the more cell make 8 cells on one page. That is why position 7 is
        // "more" and position 6 is index 6.
        assertEquals(8, page.getCount());
        tap(page, 7);
        tap(page, 6);
        assertEquals("[more, 6:s6]", clicks.toString());
    }
}
