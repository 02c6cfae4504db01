/*
 * Checks PlatformAccountViewHolder's binding and follow button against a local CloudServer. setUp
 * points CTMediaCloudRequest at the server and stores member id "m1" in the "account" preferences.
 * Replies arrive through background requests, so waitFor polls while running the main looper until
 * the expected label, toast or cache state appears. The tests cover following and then unfollowing
 * with toasts and a rewritten "menu" cache, opening the detail screen from the row, a refused
 * unfollow that keeps the item followed, and a second tap during a request being dropped.
 */
package com.drabetro.cloud.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cloudserver.CloudServer;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.MenuListEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.PersonalEntity;
import com.drabetro.cloud.entities.PersonalNewItem;
import com.drabetro.cloud.officialaccount.activity.PublicPlatformDetailActivity;
import com.drabetro.cloud.officialaccount.entity.PlatformCommon;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.hanshan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PlatformAccountViewHolderTest {
    private CloudServer server;
    private Activity activity;
    private View row;
    private TextView button;

    @Before
    public void setUp() throws Exception {
        server = new CloudServer(0);
        server.start();
        // The URL uses the port the running server reports, so the requests reach this test's
        // server.
        CTMediaCloudRequest.setServerUrl("http://localhost:" + server.getPort());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // commit() stores the member id before any bind, so requests go out for "m1", which the
        // server checks with isSubscribed("m1", "a1").
        activity.getSharedPreferences("account", Context.MODE_PRIVATE).edit()
                .putString(AccountUtils.KEY_MEMBER_ID, "m1").commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Content id "a1" is the account id seen by the server and in the detail intent. is_verify 1
     * goes with the badge being visible. savedFileName names the cached data whose copy of the
     * item the tests read back.
     */
    private static NewItem item(int subscribed, String file) {
        NewItem item = new NewItem();
        item.setAppid(3);
        item.setContentid("a1");
        item.setTitle("Town hall");
        item.setIs_verify(1);
        item.setIs_subscribed(subscribed);
        item.savedFileName = file;
        return item;
    }

    private void bind(NewItem item) {
        // A new row and holder are made per bind, and button is read from that row.
        row = LayoutInflater.from(activity).inflate(R.layout.platform_account_item, null);
        new PlatformAccountViewHolder(activity, row).bind(item);
        button = (TextView) row.findViewById(R.id.platform_attention_state);
    }

    /**
     * Up to 500 rounds of 10 ms, about five seconds. Each round runs the posted main-thread
     * callbacks, and the final assert fails if the condition never held.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    private String label(int res) {
        return activity.getString(res);
    }

    /**
     * Gives -1 when nothing is cached under "menu", otherwise the subscription flag of the first
     * cached item.
     */
    private int cachedMenuState() {
        Object cached = AppUtil.loadDataFromLocate(activity, "menu");
        return cached == null ? -1 : ((MenuListEntity) cached).getList().getLists().get(0).is_subscribed();
    }

    @Test
    public void followThenUnfollowRedrawsAndRewritesCache() throws Exception {
        MenuListEntity.ListEntity list = new MenuListEntity.ListEntity();
        list.setLists(Collections.singletonList(item(0, "menu")));
        MenuListEntity menu = new MenuListEntity();
        menu.setList(list);
        // The cache holds a separate NewItem with the same fields. A change to it can only come
        // from the holder rewriting the file.
        AppUtil.saveDataToLocate(activity, "menu", menu);
        bind(item(0, "menu"));
        assertEquals("Town hall", ((TextView) row.findViewById(R.id.platform_account_name)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.paltform_account_power).getVisibility());
        assertEquals(label(R.string.attention_label), button.getText().toString());

        button.performClick();
        // The label switches only after the server has answered the follow request.
        waitFor(() -> button.getText().toString().equals(label(R.string.attentioned_label)));
        assertTrue(server.isSubscribed("m1", "a1"));
        assertEquals(label(R.string.attention_success), ShadowToast.getTextOfLatestToast());
        // The cached copy must change to 1 as well, not only the bound item.
        waitFor(() -> cachedMenuState() == 1);

        button.performClick();
        waitFor(() -> button.getText().toString().equals(label(R.string.attention_label)));
        assertFalse(server.isSubscribed("m1", "a1"));
        assertEquals(label(R.string.attention_cancel_success), ShadowToast.getTextOfLatestToast());
        waitFor(() -> cachedMenuState() == 0);

        // After a follow and an unfollow, a row tap must still open the detail screen for account
        // "a1".
        row.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PublicPlatformDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("a1", started.getStringExtra("accountid"));
    }

    @Test
    public void refusedUnfollowKeepsItemFollowed() throws Exception {
        NewItem item = item(1, null);
        bind(item);
        button.performClick();
        // A failed unfollow does not change the label, so the wait is for any toast to appear.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(label(R.string.attention_cancel_fail), ShadowToast.getTextOfLatestToast());
        // The failure must leave both the item's flag and the label in the followed state.
        assertEquals(1, item.is_subscribed());
        assertEquals(label(R.string.attentioned_label), button.getText().toString());
    }

    @Test
    public void secondTapWhileRequestingIsDropped() throws Exception {
        PersonalNewItem entry = new PersonalNewItem();
        entry.newItem = item(0, "personal");
        PersonalEntity.Menu menu = new PersonalEntity.Menu();
        menu.setPersonalNewItems(Collections.singletonList(entry));
        PersonalEntity personal = new PersonalEntity();
        personal.setMenu(menu);
        AppUtil.saveDataToLocate(activity, "personal", personal);
        bind(item(0, "personal"));
        button.performClick();
        // The second tap comes before the first reply and must not start another request.
        button.performClick();
        // A later request answers after any the taps made (one worker, callbacks in order).
        final boolean[] done = {false};
        // A different member and account keep this marker request away from the bound item's
        // state.
        CTMediaCloudRequest.getInstance().subscribeOA("m2", "b", PlatformCommon.class,
                new CmsSubscriber<PlatformCommon>(activity) {
                    public void onSuccess(PlatformCommon data) { done[0] = true; }
                    public void onFailure(String msg) { done[0] = true; }
                });
        waitFor(() -> done[0]);
        // One toast means only one follow request was answered.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(label(R.string.attentioned_label), button.getText().toString());
        // The cache for the nested "personal" layout must also be updated, to the followed state.
        waitFor(() -> {
            Object cached = AppUtil.loadDataFromLocate(activity, "personal");
            return cached != null && ((PersonalEntity) cached).getMenu().getPersonalNewItems().get(0).newItem.is_subscribed() == 1;
        });
    }
}
