/*
 * Checks SharePopupWindow against a local CloudServer. show builds a popup for a source code and
 * collected flag and records every ShareCallback call by method name through a dynamic proxy. It
 * then fills the share parameters from a JSON-parsed NewsDetailEntity and shows the popup at the
 * bottom of the decor view. Sharing to the first target must pass the article fields to ShareSDK,
 * store the share url by content id, send stat, count and integral requests, and close the popup.
 * Further tests check how the setting row depends on the source and how the collect cell follows
 * the collected state.
 */
package com.drabetro.cloud.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.widget.GridView;

import com.cmstopcloud.librarys.utils.FastJsonTools;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.entities.User;
import com.drabetro.cloud.listener.ShareCallback;
import com.drabetro.cloud.utils.ShareRecordUtils;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.hanshan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cloudserver.CloudServer;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

@RunWith(RobolectricTestRunner.class)
public class SharePopupWindowTest {
    private CloudServer server;
    private Activity activity;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new CloudServer(0);
        server.start();
        CTMediaCloudRequest.setServerUrl("http://localhost:" + server.getPort());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private SharePopupWindow show(int source, boolean collected) {
        SharePopupWindow popup = new SharePopupWindow(activity, source);
        // Each call to the proxy adds its method name to calls and returns null, so calls lists
        // the triggered callbacks in order.
        popup.setListener((ShareCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ShareCallback.class}, (p, m, a) -> {
                    calls.add(m.getName());
                    return null;
                }));
        popup.buildContentView();
        NewsDetailEntity detail = FastJsonTools.createJsonBean("{\"contentid\":\"c7\","
                + "\"title\":\"Flood news\",\"share_url\":\"http://news/c7\",\"summary\":\"Rivers rise\","
                + "\"url\":\"http://news/page/c7\",\"share_image\":\"https://img/c7.jpg\","
                + "\"sharesiteId\":\"s3\"}", NewsDetailEntity.class);
        // collected is passed through here, which is how the collect cell gets its first state.
        popup.prepareShareParams(detail, collected, false);
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // Idling lays out the grids, so getChildAt returns real cells for the taps.
        ShadowLooper.idleMainLooper();
        return popup;
    }

    private GridView grid(SharePopupWindow popup, int id) {
        return (GridView) popup.getContentView().findViewById(id);
    }

    @Test
    public void tapWechatSharesRecordsAndCounts() throws Exception {
        // Member id "m1" is stored before the tap, and the integral is expected under that id.
        activity.getSharedPreferences("account", 0).edit().putString(AccountUtils.KEY_MEMBER_ID, "m1").commit();
        SharePopupWindow popup = show(-8, false);
        popup.setIntegralType(1);
        GridView share = grid(popup, R.id.gv_detail_share);
        // Six share targets, and the last one is labelled "Email".
        assertEquals(6, share.getAdapter().getCount());
        assertEquals("Email", ((User) share.getAdapter().getItem(5)).getPlatName());
        // The platform's shared list can already hold entries, so only entries after this count
        // belong to this tap.
        int before = ShareSDK.getPlatform(Wechat.NAME).shared.size();
        share.getChildAt(0).performClick();

        List<Map<String, Object>> got = ShareSDK.getPlatform(Wechat.NAME).shared;
        assertEquals(before + 1, got.size());
        // The recorded map must hold the title, summary, share_url and share_image from the JSON.
        Map<String, Object> params = got.get(before);
        assertEquals("Flood news", params.get("title"));
        assertEquals("Rivers rise", params.get("text"));
        assertEquals("http://news/c7", params.get("url"));
        assertEquals("https://img/c7.jpg", params.get("imageUrl"));
        // ShareRecordUtils' preferences must map content id "c7" to the share url.
        assertEquals("http://news/c7", activity.getSharedPreferences(ShareRecordUtils.PREFS, 0)
                .getString("c7", null));
        // The three server records come from background requests, so the test polls up to 200
        // rounds of 10 ms while running the main looper.
        for (int i = 0; i < 200 && (server.records.get("/stat/share") == null
                || server.integrals.isEmpty() || server.counts.isEmpty()); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Counts are keyed "contentid|action" and integrals "member|type". Each must have been hit
        // once.
        assertEquals(Integer.valueOf(1), server.counts.get("c7|share"));
        assertEquals(Integer.valueOf(1), server.integrals.get("m1|SYS_SHARE"));
        // The stat request carries the content id, the sharesiteId value as siteid, and the page
        // url rather than share_url.
        Map<String, String> stat = server.records.get("/stat/share").get(0);
        assertEquals("c7", stat.get("contentid"));
        assertEquals("s3", stat.get("siteid"));
        assertEquals("http://news/page/c7", stat.get("url"));
        assertFalse(popup.isShowing());
    }

    @Test
    public void settingRowFollowsShareSource() {
        GridView setting = grid(show(-8, false), R.id.gv_detail_setting);
        // Source -8 gives six setting cells, and a tap on cell 3 must call onZan.
        assertEquals(6, setting.getAdapter().getCount());
        setting.getChildAt(3).performClick();
        // Source 10016 leaves a single setting cell, whose tap must call onLightSettings. calls
        // collects from both popups, so the list holds both names in order.
        GridView only = grid(show(10016, false), R.id.gv_detail_setting);
        assertEquals(1, only.getAdapter().getCount());
        only.getChildAt(0).performClick();
        assertEquals(List.of("onZan", "onLightSettings"), calls);
    }

    @Test
    public void collectStateSwapsIconAndLabel() {
        SharePopupWindow popup = show(1, true);
        User collect = (User) grid(popup, R.id.gv_detail_setting).getAdapter().getItem(0);
        // Each cell's User keeps the icon resource in uid and the label in username.
        assertEquals(R.drawable.oks_collectioned, collect.getUid());
        assertEquals("Collected", collect.getUsername());
        grid(popup, R.id.gv_detail_setting).getChildAt(0).performClick();
        // updateCollectState changes the same User object fetched earlier, so its new icon and
        // label can be read from collect.
        popup.updateCollectState(false);
        assertEquals(R.drawable.oks_collections, collect.getUid());
        assertEquals("Collect", collect.getUsername());
        // Only the cell tap reaches the listener, and updateCollectState adds no callback.
        assertEquals(List.of("onCollect"), calls);
    }
}
