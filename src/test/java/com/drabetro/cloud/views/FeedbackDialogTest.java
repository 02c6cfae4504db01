/*
 * Checks FeedbackDialog, which collects reasons for dropping a feed item from a list. setUp clears
 * the tracker singleton's records, puts three items into a RecyclerViewWithHeaderFooter and lays
 * the list out in a visible activity. Each item carries four reasons, the first of them "default".
 * show opens the dialog for the holder at adapter position 1 and flattens its chips, row by row,
 * into one list. The tests cover reporting the chosen reasons and removing the item, falling back
 * to the first reason when none is chosen, and showing no dialog for an item without reasons.
 */
package com.drabetro.cloud.views;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.hanshan.R;
import com.netease.youliao.newsfeeds.model.NNFNewsInfo;
import com.netease.youliao.newsfeeds.model.NNFeedbackInfo;
import com.netease.youliao.newsfeeds.report.NNFTracker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class FeedbackDialogTest {
    private Activity activity;
    private RecyclerViewWithHeaderFooter list;
    private List<NewItem> items = new ArrayList<>();

    @Before
    public void setUp() {
        // The tracker is a shared singleton. Clearing it makes index 0 the report of the current
        // test.
        NNFTracker.getInstance().trackedValues.clear();
        NNFTracker.getInstance().trackedNews.clear();
        // Only create() runs here, so the content view is set before start, resume and visible
        // attach and show the list.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        activity = controller.get();
        list = new RecyclerViewWithHeaderFooter(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        for (int i = 0; i < 3; i++) {
            // The dialog shows three chips for these four reasons. Chips 0 and 2 report "va" and
            // "vc", and "v0" is sent only when nothing is chosen.
            items.add(item(new NNFeedbackInfo("default", "v0"), new NNFeedbackInfo("a", "va"),
                    new NNFeedbackInfo("b", "vb"), new NNFeedbackInfo("c", "vc")));
        }
        // The adapter is built on the same items list, so a removal by the dialog can be seen
        // through items.
        list.setAdapter(new BaseRecyclerViewAdapter<NewItem, RecyclerView.ViewHolder>(items) {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                // Holders are bare TextViews and binding does nothing, because the tests only need
                // positions and item views.
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }
        });
        activity.setContentView(list);
        controller.start().resume().visible();
        // Running the pending main-thread work completes layout, so
        // findViewHolderForAdapterPosition(1) finds a holder.
        ShadowLooper.idleMainLooper();
    }

    private static NewItem item(NNFeedbackInfo... feedbacks) {
        NewItem item = new NewItem();
        item.setNnfNewsInfo(new NNFNewsInfo());
        // With no arguments the varargs parameter is an empty array, which is the case
        // itemWithoutReasonsShowsNothing uses.
        item.getNnfNewsInfo().feedbacks = feedbacks;
        return item;
    }

    /** shows the item at position 1's reasons; returns the dialog's chips */
    private List<View> show(NewItem item) {
        // Position 1 is the middle of the three items. Its itemView is passed to showFeedback as
        // the view for the dialog.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(1);
        new FeedbackDialog(activity, list).showFeedback(item, holder, holder.itemView);
        LinearLayout rows = (LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.nnf_feedback_info_layout);
        List<View> chips = new ArrayList<>();
        // Chips are spread over several row layouts. The nested loop gives them one index in row
        // order, so that the tests can address them.
        for (int r = 0; r < rows.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                chips.add(row.getChildAt(c));
            }
        }
        return chips;
    }

    @Test
    public void reportsChosenReasonsAndRemovesItem() {
        NewItem item = items.get(1);
        List<View> chips = show(item);
        assertEquals(3, chips.size());
        // Choosing chips 0 and 2 picks reasons "a" and "c". The button label becomes confirm and
        // the message must mention the count 2.
        chips.get(0).performClick();
        chips.get(2).performClick();
        TextView button = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.filter_btn);
        assertEquals(activity.getString(R.string.confirm), button.getText().toString());
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.filter_message);
        assertTrue(message.getText().toString().contains("2"));
        button.performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The first tracked report must hold exactly the values of the chosen reasons, in chip
        // order.
        assertArrayEquals(new String[]{"va", "vc"}, NNFTracker.getInstance().trackedValues.get(0));
        assertSame(item.getNnfNewsInfo(), NNFTracker.getInstance().trackedNews.get(0));
        assertEquals(activity.getString(R.string.filter_success), ShadowToast.getTextOfLatestToast());
        // Three items minus the reported one leaves two, and the reported item itself must be
        // gone.
        assertEquals(2, items.size());
        assertFalse(items.contains(item));
    }

    @Test
    public void confirmWithNoneChosenSendsFirstReason() {
        List<View> chips = show(items.get(1));
        // Tapping the same chip twice turns it on and then off again. Nothing stays chosen, so the
        // button keeps the filter label.
        chips.get(1).performClick();
        chips.get(1).performClick();
        TextView button = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.filter_btn);
        assertEquals(activity.getString(R.string.filter), button.getText().toString());
        button.performClick();
        // Confirming with nothing chosen reports only the value of the first, "default" reason.
        assertArrayEquals(new String[]{"v0"}, NNFTracker.getInstance().trackedValues.get(0));
    }

    @Test
    public void itemWithoutReasonsShowsNothing() {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(1);
        // The item has no reasons, so no dialog may open and the list must keep all three items.
        new FeedbackDialog(activity, list).showFeedback(item(), holder, holder.itemView);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(3, items.size());
    }
}
