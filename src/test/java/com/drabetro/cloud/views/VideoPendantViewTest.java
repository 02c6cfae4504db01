/*
 * Plays a clip in the video pendant view against a local stub server and checks layout,
 * full-screen switching and the playback statistics sent on release. The stub server is started
 * before and stopped after each test, and the request layer is pointed at it. Robolectric's media
 * player shadow supplies a scripted clip, so playback time and stalls follow the fake main-looper
 * clock. The test then reads the recorded query fields of the single stat request.
 */
package com.drabetro.cloud.views;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.hanshan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cloudserver.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoPendantViewTest {
    private CloudServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server pick a free port; the real one is read back through getPort.
        server = new CloudServer(0);
        server.start();
        // Every cloud request in this test, including the statistics upload, goes to the local
        // stub.
        CTMediaCloudRequest.setServerUrl("http://localhost:" + server.getPort());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showPlayFullScreenAndReleaseUploadStats() throws Exception {
        String url = "http://localhost/v.mp4";
        // The clip is 10000 ms long, and playback stalls once, at 1000 ms, for 500 ms.
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(10000, 0);
        info.scheduleBufferUnderrunAtOffset(1000, 500);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), info);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final VideoPendantView view = new VideoPendantView(activity);
        activity.setContentView(view);
        final TextView title = view.findViewById(R.id.title);
        LivePlayerView player = view.findViewById(R.id.view_localVideo);
        final List<String> calls = new ArrayList<>();
        view.setLandViewCallback(new VideoPendantView.LandViewCallback() {
            public void onExitFullWindow() {
                calls.add("exit " + title.getVisibility());
            }

            public void onEnterFullWindow() {
                calls.add("enter " + title.getVisibility());
            }
        });
        view.setStatInfo("c1", "Clip", "col");
        // The third argument is an empty string; the test only checks the title and the player
        // size after this call.
        view.showVideo("Clip", url, "");

        assertEquals("Clip", title.getText().toString());
        ViewGroup.LayoutParams lp = player.getLayoutParams();
        int width = activity.getResources().getDisplayMetrics().widthPixels
                - activity.getResources().getDimensionPixelSize(R.dimen.DIMEN_20DP);
        assertEquals(width, lp.width);
        // The player keeps a 16:9 box inside the screen width minus the 20dp margin, e.g. width
        // 1060 gives height 1060 * 9 / 16 = 596.
        assertEquals(width * 9 / 16, lp.height);

        view.findViewById(R.id.play_icon_view).performClick();
        assertEquals(View.GONE, view.findViewById(R.id.thumb_view).getVisibility());
        // Advancing the fake clock by 3000 ms with one 500 ms stall leaves the position at 2500
        // ms, which is what the stat line expects.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        view.pausePlayer();

        view.toggleFullScreen();
        assertTrue(view.isFullScreen());
        assertEquals(View.GONE, title.getVisibility());
        assertEquals(View.VISIBLE, player.getBackBtn().getVisibility());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT,
                view.findViewById(R.id.video_layout).getLayoutParams().width);
        view.toggleFullScreen();
        assertFalse(view.isFullScreen());
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals(View.GONE, player.getBackBtn().getVisibility());
        // The callbacks see the title before it changes: VISIBLE (0) on enter and still GONE (8)
        // on exit, so each callback runs before the title visibility is updated.
        assertEquals("[enter 0, exit 8]", calls.toString());

        view.release();
        // The upload arrives asynchronously, so the loop polls for up to 200 × 10 ms, idling the
        // main looper each round until the stub has recorded the path.
        for (int i = 0; i < 200 && !server.records.containsKey("/stat/video"); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        Map<String, String> sent = server.records.get("/stat/video").get(0);
        // Position 2500 over duration 10000 gives ratio 0.25, and the single scheduled underrun
        // gives buffercount 1; the test never sets "news" or "video", so they come from the view
        // itself.
        assertEquals("c1|Clip|col|news|" + url + "|video|2500|0.25|1",
                sent.get("contentid") + "|" + sent.get("title") + "|" + sent.get("column") + "|"
                        + sent.get("module") + "|" + sent.get("url") + "|" + sent.get("type") + "|"
                        + sent.get("position") + "|" + sent.get("ratio") + "|"
                        + sent.get("buffercount"));
    }
}
