/*
 * Checks NewsDetailTopBar and NewsDetailMorePopup. barActivity gives each bar a fresh activity
 * with the top bar layout inflated. A type 1 bar must show the layout, the back label, a count
 * only when it is positive, and pass the back and more clicks to the listener. A type 3 bar for an
 * item with news info must show the centre title and hide the count and more buttons, while an
 * item with appid 4 hides the whole layout. The popup test checks the grid's entries, the position
 * reported by an item click, and closing through the cancel view and through the content view.
 */
package com.drabetro.cloud.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drabetro.cloud.adapters.NewsDetailMoreAdapter;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.hanshan.R;
import com.netease.youliao.newsfeeds.model.NNFNewsInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailTopBarTest {

    private Activity barActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.newsdetail_top_bar);
        return activity;
    }

    private int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void type1ShowsBarAndCountType3ShowsTitleWithoutCount() {
        Activity activity = barActivity();
        List<Integer> clicked = new ArrayList<>();
        // The listener records the id of each clicked view, so the final list also checks the
        // order of the clicks.
        NewsDetailTopBar bar = new NewsDetailTopBar(activity, v -> clicked.add(v.getId()), 1, new NewItem());
        assertEquals(View.VISIBLE, visibility(activity, R.id.newsdetail_top_layout));
        assertEquals("Back", ((TextView) activity.findViewById(R.id.newsdetail_top_back)).getText().toString());
        bar.setCommentCount(5);
        TextView count = activity.findViewById(R.id.newsdetail_top_commentnum);
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals("5", count.getText().toString());
        bar.setCommentCount(0);
        // A count of zero makes the view INVISIBLE, not GONE, so the view keeps its place in the
        // bar.
        assertEquals(View.INVISIBLE, count.getVisibility());
        activity.findViewById(R.id.newsdetail_top_back).performClick();
        activity.findViewById(R.id.three_newsdetail_top_more).performClick();
        assertEquals(Arrays.asList(R.id.newsdetail_top_back, R.id.three_newsdetail_top_more), clicked);

        // Each case gets a fresh activity, so every bar starts from the layout's default
        // visibilities.
        activity = barActivity();
        NewItem feedItem = new NewItem();
        feedItem.setNnfNewsInfo(new NNFNewsInfo());
        // Even after setCommentCount(5), this bar must keep the count GONE. A null listener is
        // accepted here because nothing is clicked.
        new NewsDetailTopBar(activity, null, 3, feedItem).setCommentCount(5);
        assertEquals("Hanshan News", ((TextView) activity.findViewById(R.id.three_newsdetail_centre)).getText().toString());
        assertEquals(View.GONE, visibility(activity, R.id.newsdetail_top_commentnum));
        assertEquals(View.GONE, visibility(activity, R.id.three_newsdetail_top_more));
        assertEquals(View.VISIBLE, visibility(activity, R.id.newsdetail_top_layout));

        activity = barActivity();
        NewItem app4 = new NewItem();
        app4.setAppid(4);
        // The bar alone hides the layout for appid 4. No further call is made before the check.
        new NewsDetailTopBar(activity, null, 3, app4);
        assertEquals(View.GONE, visibility(activity, R.id.newsdetail_top_layout));
    }

    @Test
    public void morePopupShowsPassesItemTapAndCancels() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> tapped = new ArrayList<>();
        NewsDetailMorePopup popup = new NewsDetailMorePopup(activity, (p, v, pos, id) -> tapped.add(pos),
                new NewsDetailMoreAdapter(activity, Arrays.asList("Share", "Collect")));
        popup.show();
        // Idling lets the grid lay out its children before they are counted.
        ShadowLooper.idleMainLooper();
        PopupWindow window = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        GridView grid = window.getContentView().findViewById(R.id.pop_newsdetail_more_gridview);
        assertEquals(2, grid.getChildCount());
        // Position 1 is passed as both the position and the id. The listener must get the
        // position, so tapped becomes [1].
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals(Arrays.asList(1), tapped);
        window.getContentView().findViewById(R.id.pop_newsdetail_more_cancel).performClick();
        assertTrue(!window.isShowing());
        // The same PopupWindow is shown again, so a click on its content view must close it a
        // second time.
        popup.show();
        window.getContentView().performClick();
        assertTrue(!window.isShowing());
    }
}
