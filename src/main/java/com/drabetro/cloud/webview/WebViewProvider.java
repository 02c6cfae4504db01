/*
 * Abstract interface for driving a concrete web view engine: view creation, navigation, lifecycle,
 * JavaScript bridges, settings and cleanup. WebViewProviderFactory returns DefaultWebViewProvider
 * or X5WebViewContainer as the implementation. setWebView gives the provider the CmsWebView
 * wrapper so its clients can report events with it.
 */
package com.drabetro.cloud.webview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public abstract class WebViewProvider {
    protected CmsWebView webView;

    protected abstract View getView();

    /**
     * Builds and returns the engine's view; in DefaultWebViewProvider, the other calls do nothing
     * until this has run.
     */
    protected abstract ViewGroup createView(Context context, AttributeSet attrs, int defStyleAttr);

    protected abstract void reload();

    protected abstract void pause();

    protected abstract void resume();

    protected abstract void stop();

    protected abstract boolean canGoBack();

    protected abstract String getUrl();

    protected abstract String getTitle();

    protected abstract void goBack();

    protected abstract void addJavascriptInterface(Object object, String interfaceName);

    protected abstract void loadUrl(String url);

    protected abstract void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl);

    protected abstract void setViewConfig(WebViewConfig config);

    protected abstract void setScrollChangeListener(CmsWebView.ScrollChangeListener scrollChangeListener);

    protected abstract void setClientParams(WebClientParams params);

    /**
     * Forwards onActivityResult so that a pending file chooser can complete.
     */
    protected abstract void handleActivityResult(int requestCode, int resultCode, Intent data);

    protected abstract WebSettingsController getSettingsHelper();

    protected abstract void clearHistory();

    protected abstract void clearCache(boolean includeDiskFiles);

    protected abstract void destroy();

    /**
     * Read when setClientParams builds the web view client, so set it before that call.
     */
    public void setWebView(CmsWebView webView) {
        this.webView = webView;
    }
}
