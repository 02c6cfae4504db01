/*
 * Checks the parts where the two web engines' chrome clients behave differently: full-screen video
 * on the default engine and the older single-file chooser on the alternate one. The engine is
 * chosen through a global factory flag, which tearDown resets. Each test gets the chrome client by
 * installing a WebViewConfig and reading the client back from the inner WebView's shadow.
 */
package com.drabetro.cloud.webview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

/** What one engine's chrome client does and the other's does not. */
@RunWith(RobolectricTestRunner.class)
public class ChromeClientsTest {
    /**
     * Used as a mask, so the asserts check only the keep-screen-on bit in the window flags.
     */
    private static final int KEEP_ON = android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void tearDown() {
        // The factory is a shared singleton, so the alternate-engine flag would leak into later
        // tests if it were left on.
        WebViewProviderFactory.getInstance().setUseAltProvider(false);
    }

    private WebChromeClient chromeOf(CmsWebView web) {
        // Installing a config is what attaches the chrome client to the inner WebView, so this
        // must run before the client is read.
        web.setWebViewConfig(new WebViewConfig(activity, null, web));
        return shadowOf((WebView) web.getWebView()).getWebChromeClient();
    }

    @Test
    public void defaultEngineShowsVideoFullScreen() {
        CmsWebView web = new CmsWebView(activity);
        WebChromeClient chrome = chromeOf(web);
        // A non-zero scroll offset is set before going full screen so the test can check that the
        // offset is restored afterwards.
        web.scrollTo(0, 40);
        boolean[] hidden = new boolean[1];
        FrameLayout video = new FrameLayout(activity);
        chrome.onShowCustomView(video, () -> hidden[0] = true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The video view is placed inside the dialog's window, not in the activity layout.
        assertSame(dialog.getWindow().getDecorView(), video.getRootView());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(KEEP_ON, activity.getWindow().getAttributes().flags & KEEP_ON);
        // The offset is cleared on purpose; the client must bring back 40 itself after leaving
        // full screen.
        web.scrollTo(0, 0);
        chrome.onHideCustomView();
        assertTrue(hidden[0]);
        assertFalse(dialog.isShowing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(0, activity.getWindow().getAttributes().flags & KEEP_ON);
        // The scroll position is restored with a delay, so 300 ms of main-looper time must pass
        // before it is checked.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(40, web.getScrollY());
        // back on the full-screen video leaves full screen the same way
        hidden[0] = false;
        chrome.onShowCustomView(new FrameLayout(activity), () -> hidden[0] = true);
        // Back on the full-screen dialog runs the same exit path: hide callback, portrait
        // orientation and keep-screen-on cleared.
        ShadowDialog.getLatestDialog().onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(hidden[0]);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(0, activity.getWindow().getAttributes().flags & KEEP_ON);
    }

    @Test
    public void altEngineOpenFileChooserStartsChooser() {
        WebViewProviderFactory.getInstance().setUseAltProvider(true);
        CmsWebView web = new CmsWebView(activity);
        // Starts as Uri.EMPTY so that a later null can only come from the cancel path.
        Uri[] picked = {Uri.EMPTY};
        chromeOf(web).openFileChooser(uri -> picked[0] = uri, "image/*", "");
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // A cancel with request code 123 answers the pending chooser with null.
        web.handleActivityResult(123, Activity.RESULT_CANCELED, null);
        assertNull(picked[0]);
        chromeOf(web).openFileChooser(uri -> picked[0] = uri, "image/*", "");
        Uri file = Uri.fromFile(new File("/tmp/a.png"));
        // The same code with RESULT_OK passes the picked file URI to the single-Uri callback.
        web.handleActivityResult(123, Activity.RESULT_OK, new Intent().setData(file));
        assertEquals(file, picked[0]);
    }
}
