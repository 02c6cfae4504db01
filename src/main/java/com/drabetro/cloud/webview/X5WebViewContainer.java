/*
 * Backs the WebViewProvider contract with an X5BaseWebView: createView builds the view with its
 * vertical scroll bar off, and the other methods forward to it. Each forwarding method checks the
 * view for null, so before createView they do nothing, and getters return null or false. The
 * settings helper has no such check and needs createView first. setViewConfig and setClientParams
 * attach a new WebChromeHandler and a new CmsWebViewClient2 on each call, replacing earlier ones,
 * but only once the view exists. Activity results reach the chrome handler's file-picker listener
 * through handleActivityResult.
 */
package com.drabetro.cloud.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class X5WebViewContainer extends WebViewProvider {
    X5BaseWebView x5WebView;
    /**
     * Current navigation client; it is replaced on every setClientParams call made after
     * createView.
     */
    CmsWebViewClient2 webViewClient;
    /**
     * Current chrome client; it stays null until setViewConfig runs after createView, and
     * handleActivityResult depends on it.
     */
    WebChromeHandler chromeClient;

    @Override
    protected ViewGroup createView(Context context, AttributeSet attributeSet, int defStyle) {
        x5WebView = new X5BaseWebView(context, attributeSet, defStyle);
        x5WebView.setVerticalScrollBarEnabled(false);
        return x5WebView;
    }

    @Override
    protected View getView() {
        return x5WebView;
    }

    @Override
    protected void reload() {
        if (x5WebView != null) {
            x5WebView.reload();
        }
    }

    @Override
    protected boolean canGoBack() {
        return x5WebView != null && x5WebView.canGoBack();
    }

    @Override
    protected String getUrl() {
        if (x5WebView != null) {
            return x5WebView.getUrl();
        }
        return null;
    }

    @Override
    @SuppressLint("JavascriptInterface")
    protected void addJavascriptInterface(Object object, String name) {
        if (x5WebView != null) {
            x5WebView.addJavascriptInterface(object, name);
        }
    }

    @Override
    protected void loadUrl(String url) {
        if (x5WebView != null) {
            x5WebView.loadUrl(url);
        }
    }

    @Override
    protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        if (x5WebView != null) {
            x5WebView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        }
    }

    @Override
    protected String getTitle() {
        if (x5WebView != null) {
            return x5WebView.getTitle();
        }
        return null;
    }

    @Override
    protected void goBack() {
        if (x5WebView != null) {
            x5WebView.goBack();
        }
    }

    @Override
    protected void pause() {
        if (x5WebView != null) {
            x5WebView.onWebPause();

        }
    }

    @Override
    protected void resume() {
        if (x5WebView != null) {
            x5WebView.onWebResume();
        }

    }

    @Override
    protected void stop() {
        if(x5WebView!=null){
            x5WebView.onWebStop();
        }
    }

    @Override
    protected void setViewConfig(WebViewConfig config) {
        if(x5WebView!=null){
            chromeClient = new WebChromeHandler(config);
            chromeClient.setChromeEventListener(config.chromeEventListener);
            x5WebView.setWebChromeClient(chromeClient);
        }
    }

    @Override
    protected void setClientParams(WebClientParams params) {
        if (x5WebView != null) {
            // The client is built with webView rather than x5WebView, and that object is what its
            // listeners receive.
            webViewClient = new CmsWebViewClient2(params,webView);
            // Both listeners come from the same params object that the client also keeps as its
            // last-resort handler.
            webViewClient.setLoadFinishCallback(params.pageFinishedListener);
            webViewClient.setPageListener(params.webViewClientListener);
            x5WebView.setWebViewClient(webViewClient);
        }
    }

    @Override
    protected WebSettingsController getSettingsHelper() {
        return settingsHelper;
    }

    /**
     * Reads and writes go straight to the X5 settings with no null check, so createView must have
     * run.
     */
    private WebSettingsController settingsHelper = new WebSettingsController() {
        @Override
        public void setSupportZoom(boolean zoom) {
            x5WebView.getSettings().setSupportZoom(zoom);
        }

        @Override
        public boolean getLoadsImagesAutomatically() {
            return x5WebView.getSettings().getLoadsImagesAutomatically();
        }

        @Override
        public void setLoadsImagesAutomatically(boolean isLoadImage) {
            x5WebView.getSettings().setLoadsImagesAutomatically(isLoadImage);
        }
    };

    /**
     * Results are dropped unless setViewConfig has created a chrome client, and the listener's
     * return value is ignored.
     */
    @Override
    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (chromeClient != null && chromeClient.getActivityResultListener() != null) {
            chromeClient.getActivityResultListener().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void clearCache(boolean includeDiskFiles) {
        if (x5WebView != null) {
            x5WebView.clearCache(includeDiskFiles);
        }
    }

    @Override
    protected void clearHistory() {
        if (x5WebView != null) {
            x5WebView.clearHistory();
        }
    }


    @Override
    protected void setScrollChangeListener(CmsWebView.ScrollChangeListener listener) {
        if(x5WebView!=null){
            x5WebView.setOnScrollChangeListener(listener);
        }
    }

    @Override
    protected void destroy() {
        if(x5WebView!=null){
            x5WebView.destroy();
        }
    }

}
