/*
 * Runs every behaviour of the web view wrapper once on the default engine and once on the
 * alternate engine, chosen in setUp through the global factory flag. setUp wraps the inner WebView
 * and installs a config and client params whose overrides write to a shared event list. The test
 * class also registers itself as listener, page-finished callback and URL interceptor, so each
 * test can check both the widget state and the order in which these hooks fire. Each test drives
 * the inner engine's clients through Robolectric shadows.
 */
package com.drabetro.cloud.webview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.drabetro.cloud.fragments.LinkFragment;
import com.drabetro.cloud.listener.UrlInterceptor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

/** The jobs of CmsWebView on each engine: the default one, then the alternate one. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class CmsWebViewTest implements PageLoadListener, ChromeEventListener, LinkFragment.PageFinishedListener, UrlInterceptor {
    private static final String URL = "https://example.org/a.html";

    @ParameterizedRobolectricTestRunner.Parameters(name = "alt={0}")
    public static List<Object[]> engines() {
        // One run with alt=false (default engine) and one with alt=true (alternate engine).
        return Arrays.asList(new Object[]{false}, new Object[]{true});
    }

    private final boolean alt;
    /**
     * Every hook adds a line here, most prefixed by whether the view it got is the wrapper under
     * test; tests compare the whole list to fix the call order.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private ProgressBar progressBar;
    private CmsWebView web;
    private WebView inner;

    public CmsWebViewTest(boolean alt) {
        this.alt = alt;
    }

    @Before
    public void setUp() {
        WebViewProviderFactory.getInstance().setUseAltProvider(alt);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        web = new CmsWebView(activity);
        inner = (WebView) web.getWebView();
        // Makes sure the factory flag really picked the engine before any behaviour is checked.
        assertEquals(alt, inner instanceof X5BaseWebView);
        WebViewConfig config = new WebViewConfig(activity, progressBar, web) {
            @Override
            public void onProgressChanged(CmsWebView view, int newState) {
                events.add((view == web) + " config " + newState);
            }
        };
        config.setChromeEventListener(this);
        web.setWebViewConfig(config);
        WebClientParams params = new WebClientParams(activity, this, progressBar) {
            @Override
            public boolean shouldOverrideUrlLoading(CmsWebView view, String url) {
                events.add((view == web) + " params " + url);
                // Reports every URL it sees as handled; in routesLinks it is reached only for the
                // tel: link.
                return true;
            }

            @Override
            public void onPageStarted(CmsWebView view, String url) {
                events.add((view == web) + " params started " + url);
            }

            @Override
            public void onPageFinished(CmsWebView view, String url) {
                events.add((view == web) + " params finished " + url);
            }
        };
        // The test itself receives the argument-less page-finished call and decides interception
        // for links.
        params.setPageFinishedListener(this);
        params.setWebViewClientListener(this);
        web.setClientParams(params);
    }

    @After
    public void tearDown() {
        WebViewProviderFactory.getInstance().setUseAltProvider(false);
    }

    @Test
    public void showsAndDrivesPages() {
        ShadowWebView shadow = shadowOf(inner);
        web.loadUrl(URL);
        assertEquals(URL, web.getUrl());
        assertEquals(inner.getTitle(), web.getTitle());
        web.loadDataWithBaseURL(URL, "<p>x</p>", "text/html", "UTF-8", null);
        assertEquals("<p>x</p>", shadow.getLastLoadDataWithBaseURL().data);
        web.loadJavaScript("javascript:go()");
        assertEquals("javascript:go()", shadow.getLastLoadedUrl());
        web.reload();
        shadow.setCanGoBack(true);
        assertTrue(web.canGoBack());
        web.goBack();
        // Both counts are non-negative integers, so a product of 1 means reload and goBack each
        // reached the inner view exactly once.
        assertEquals(1, shadow.getReloadInvocations() * shadow.getGoBackInvocations());
        web.onPause();
        web.onResume();
        web.stopLoading();
        assertTrue(shadow.wasOnPauseCalled() && shadow.wasOnResumeCalled());
        Object js = new Object();
        web.addJsInterface(js, "Client");
        assertSame(js, shadow.getJavascriptInterface("Client"));
        web.getSettingsHelper().setSupportZoom(false);
        web.getSettingsHelper().setLoadsImagesAutomatically(false);
        // The settings helper writes through to the inner WebView's settings, so both values read
        // back false.
        assertFalse(inner.getSettings().supportZoom() || web.getSettingsHelper().getLoadsImagesAutomatically());
        int[] top = new int[1];
        web.setScrollChangeListener((l, t, oldl, oldt) -> top[0] = t);
        inner.scrollTo(0, 30);
        // A scroll on the inner view reaches the wrapper's listener with the new top offset.
        assertEquals(30, top[0]);
        web.clearCache(true);
        web.clearHistory();
        web.destroy();
        assertTrue(shadow.didClearCacheIncludeDiskFiles() && shadow.wasClearHistoryCalled() && shadow.wasDestroyCalled());
    }

    @Test
    public void reportsPageEvents() {
        WebViewClient client = shadowOf(inner).getWebViewClient();
        WebChromeClient chrome = shadowOf(inner).getWebChromeClient();
        client.onPageStarted(inner, URL, null);
        chrome.onProgressChanged(inner, 40);
        // Progress below 100 shows the bar and mirrors the value.
        assertEquals(View.VISIBLE, progressBar.getVisibility());
        assertEquals(40, progressBar.getProgress());
        inner.getSettings().setBlockNetworkImage(true);
        chrome.onProgressChanged(inner, 100);
        assertEquals(View.GONE, progressBar.getVisibility());
        // Reaching 100 hides the bar and stops blocking network images.
        assertFalse(inner.getSettings().getBlockNetworkImage());
        progressBar.setVisibility(View.VISIBLE);
        inner.getSettings().setBlockNetworkImage(true);
        inner.getSettings().setLoadsImagesAutomatically(false);
        client.onPageFinished(inner, URL);
        assertEquals(View.GONE, progressBar.getVisibility());
        assertFalse(inner.getSettings().getBlockNetworkImage());
        // Page finished does the same cleanup again, and also turns automatic image loading back
        // on.
        assertTrue(inner.getSettings().getLoadsImagesAutomatically());
        chrome.onReceivedTitle(inner, "T");
        chrome.onReceivedIcon(inner, Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        client.onReceivedError(inner, -2, "no host", URL);
        client.onReceivedHttpError(inner, null, new WebResourceResponse("text/html", "UTF-8", 404, "Not Found", null, null));
        // The order shows the test's listener before the params override for page start and
        // progress; on page finish the argument-less callback comes first, and the HTTP error hook
        // gets only the status code.
        assertEquals(Arrays.asList("true started " + URL, "true params started " + URL, "true progress 40",
                "true config 40", "true progress 100", "true config 100", "page finished", "true finished " + URL,
                "true params finished " + URL, "true title T", "true icon",
                "true error -2 " + URL, "http 404"), events);
    }

    @Test
    public void routesLinks() {
        WebViewClient client = shadowOf(inner).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(inner, "https://example.org/taken"));
        // Whenever the listener returns false the WebView loads the URL itself, as it does here
        // and for about:blank; params are not asked.
        assertFalse(client.shouldOverrideUrlLoading(inner, URL));
        assertFalse(client.shouldOverrideUrlLoading(inner, "about:blank"));
        assertTrue(client.shouldOverrideUrlLoading(inner, "weixin://wap/pay?prepayid=1"));
        Intent pay = shadowOf(activity).getNextStartedActivity();
        // A weixin link is handed to the system as a browsable VIEW intent.
        assertEquals(Intent.ACTION_VIEW + " weixin://wap/pay?prepayid=1", pay.getAction() + " " + pay.getData());
        assertTrue(pay.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertTrue(client.shouldOverrideUrlLoading(inner, "shop://pay?out_trade_no=7"));
        // The interceptor consumes app: links, so params never see them.
        assertTrue(client.shouldOverrideUrlLoading(inner, "app://taken"));
        assertTrue(client.shouldOverrideUrlLoading(inner, "intent://scan/#Intent;scheme=zxing;package=com.example.scanner;end"));
        // No matching package is installed for this intent: link, so the view opens a market
        // search for the package named in it; the shop: and app: links started nothing, since this
        // is the next intent in the queue.
        assertEquals(Uri.parse("market://search?q=pname:com.example.scanner"), shadowOf(activity).getNextStartedActivity().getData());
        assertTrue(client.shouldOverrideUrlLoading(inner, "tel:123"));
        // tel: is consumed without starting any activity: the interceptor declines it, params
        // report it handled, and nothing is launched.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The listener is asked about every URL first; the interceptor is asked only for app:,
        // intent: and tel: links, and params only for tel:.
        assertEquals(Arrays.asList("true override https://example.org/taken", "true override " + URL,
                "true override about:blank", "true override weixin://wap/pay?prepayid=1",
                "true override shop://pay?out_trade_no=7", "true override app://taken", "intercept app://taken",
                "true override intent://scan/#Intent;scheme=zxing;package=com.example.scanner;end",
                "intercept intent://scan/#Intent;scheme=zxing;package=com.example.scanner;end",
                "true override tel:123", "intercept tel:123", "true params tel:123"), events);
    }

    @Test
    public void uploadsPickedFile() {
        WebChromeClient chrome = shadowOf(inner).getWebChromeClient();
        Uri[][] picked = new Uri[1][];
        // Returning true claims the request, which the caller must later answer through the
        // callback.
        assertTrue(chrome.onShowFileChooser(inner, uris -> picked[0] = uris, null));
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        // The chooser is started with request code 123, and handleActivityResult must be passed
        // the same code.
        assertEquals(123, chooser.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        Uri file = Uri.fromFile(new File("/sdcard/DCIM/a.jpg"));
        web.handleActivityResult(123, Activity.RESULT_OK, new Intent().setData(file));
        assertArrayEquals(new Uri[]{file}, picked[0]);
        chrome.onShowFileChooser(inner, uris -> picked[0] = uris, null);
        web.handleActivityResult(123, Activity.RESULT_CANCELED, null);
        assertNull(picked[0]);
        // a pick with no local file (a cloud document) is answered as nothing picked
        picked[0] = new Uri[0];
        chrome.onShowFileChooser(inner, uris -> picked[0] = uris, null);
        web.handleActivityResult(123, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.example.cloud/doc/1")));
        assertNull(picked[0]);
    }

    @Test
    public void answersFromLocalCopy() throws Exception {
        WebViewClient client = shadowOf(inner).getWebViewClient();
        // The stylesheet is matched by its css/article.css path despite a different host and a
        // query string, and is served from the bundled web/article.css asset.
        WebResourceResponse local = client.shouldInterceptRequest(inner, "https://cdn.example.org/css/article.css?v=2");
        assertEquals("text/css", local.getMimeType());
        assertEquals(read(activity.getAssets().open("web/article.css")), read(local.getData()));
        // Files with no local copy return null, which leaves the engine to fetch them from the
        // network.
        assertNull(client.shouldInterceptRequest(inner, "https://cdn.example.org/js/other.js"));
    }

    @Test
    public void cancelsSslErrorAndAsksForLocation() {
        // Slots: SSL cancel called, location callback called, allow answer, retain answer.
        boolean[] answers = new boolean[4];
        shadowOf(inner).getWebViewClient().onReceivedSslError(inner, new SslErrorHandler() {
            @Override
            public void cancel() {
                answers[0] = true;
            }
        }, null);
        for (int button : new int[]{AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
            shadowOf(inner).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://example.org",
                    (origin, allow, retain) -> {
                        answers[1] = true;
                        answers[2] = allow;
                        answers[3] = retain;
                    });
            // The location callback must not run until the user picks a button in the prompt.
            assertFalse(answers[1]);
            AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(shadowOf(prompt).getMessage().toString().contains("https://example.org"));
            prompt.getButton(button).performClick();
            ShadowLooper.idleMainLooper();
            // Negative denies and positive allows; retain is false both times.
            assertArrayEquals(new boolean[]{true, true, button == AlertDialog.BUTTON_POSITIVE, false}, answers);
            // Only the called flag is cleared; the earlier slots are overwritten or unchanged in
            // the next round.
            answers[1] = false;
        }
    }

    private static String read(java.io.InputStream in) {
        // The \A delimiter matches only at the start of input, so next() returns the whole stream
        // as one string.
        return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }

    @Override
    public boolean shouldOverrideUrlLoading(CmsWebView view, String url) {
        events.add((view == web) + " override " + url);
        // Claims only https URLs ending in "taken", so routesLinks can check both the consumed and
        // the fall-through paths.
        return url.endsWith("taken") && url.startsWith("https");
    }

    @Override
    public void onPageStarted(CmsWebView view, String url, Bitmap favicon) {
        events.add((view == web) + " started " + url);
    }

    @Override
    public void onPageFinished(CmsWebView view, String url) {
        events.add((view == web) + " finished " + url);
    }

    @Override
    public void onReceivedError(CmsWebView view, int errorCode, String description, String failingUrl) {
        events.add((view == web) + " error " + errorCode + " " + failingUrl);
    }

    @Override
    public void onReceivedHttpError(int statusCode) {
        events.add("http " + statusCode);
    }

    @Override
    public void onProgressChanged(CmsWebView view, int newProgress) {
        events.add((view == web) + " progress " + newProgress);
    }

    @Override
    public void onReceivedIcon(CmsWebView view, Bitmap icon) {
        events.add((view == web) + " icon");
    }

    @Override
    public void onReceivedTitle(CmsWebView view, String title) {
        events.add((view == web) + " title " + title);
    }

    @Override
    public void onPageFinished() {
        events.add("page finished");
    }

    @Override
    public boolean intercept(String url) {
        events.add("intercept " + url);
        // Claims only app: links; every other URL goes on to the view's own routing.
        return url.startsWith("app:");
    }
}
