/*
 * A FrameLayout that holds the engine's view, filling it, and forwards every public call to one
 * WebViewProvider. The constructor chooses that provider, and it stays for the view's whole life.
 * The host's settings, clients, JavaScript interfaces and lifecycle calls all reach the engine
 * only through this provider.
 */
package com.drabetro.cloud.webview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The app's web view: shows pages through the engine WebViewProviderFactory chooses when it is
 * created, and joins that engine's clients through {@link #setWebViewConfig(WebViewConfig)} and
 * {@link #setClientParams(WebClientParams)}.
 */
public class CmsWebView extends FrameLayout {

    /**
     * The shape through which BaseWebView and X5BaseWebView report the new and old scroll
     * positions.
     */
    public interface ScrollChangeListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    /**
     * Assigned only in the constructor. Every call on this view goes through it.
     */
    private WebViewProvider provider;

    public CmsWebView(Context context) {
        this(context, null);
    }

    public CmsWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CmsWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Each CmsWebView asks the factory for a provider of its own, so the factory's choice of
        // engine applies per view.
        provider = WebViewProviderFactory.getInstance().createProvider();
        // The provider is handed this CmsWebView before createView runs.
        provider.setWebView(this);
        // MATCH_PARENT both ways makes the engine's view fill this layout. The XML attributes and
        // style pass through to the engine.
        addView(provider.createView(context, attrs, defStyleAttr), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** the engine's own view, the one that shows the page */
    public View getWebView() {
        return provider.getView();
    }

    public void setWebViewConfig(WebViewConfig config) {
        provider.setViewConfig(config);
    }

    public void setClientParams(WebClientParams params) {
        provider.setClientParams(params);
    }

    public void setScrollChangeListener(ScrollChangeListener scrollChangeListener) {
        provider.setScrollChangeListener(scrollChangeListener);
    }

    public WebSettingsController getSettingsHelper() {
        return provider.getSettingsHelper();
    }

    /** hands the page the result of the file chooser it opened */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        provider.handleActivityResult(requestCode, resultCode, data);
    }

    public void loadUrl(String url) {
        provider.loadUrl(url);
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        provider.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    /** runs a "javascript:" URL in the page */
    public void loadJavaScript(String js) {
        // Uses the same provider call as loadUrl, so js must be a whole "javascript:" URL.
        provider.loadUrl(js);
    }

    public void addJsInterface(Object object, String name) {
        // name is the object's name as the page sees it. The example screen looks it up as
        // "VoiceReadClient".
        provider.addJavascriptInterface(object, name);
    }

    public void reload() {
        provider.reload();
    }

    public boolean canGoBack() {
        return provider.canGoBack();
    }

    public void goBack() {
        provider.goBack();
    }

    public String getUrl() {
        return provider.getUrl();
    }

    public String getTitle() {
        return provider.getTitle();
    }

    /**
     * The host's lifecycle names map onto the provider's pause, resume and stop.
     */
    public void onPause() {
        provider.pause();
    }

    public void onResume() {
        provider.resume();
    }

    public void stopLoading() {
        provider.stop();
    }

    public void clearCache(boolean includeDiskFiles) {
        provider.clearCache(includeDiskFiles);
    }

    public void clearHistory() {
        provider.clearHistory();
    }

    public void destroy() {
        provider.destroy();
    }
}
