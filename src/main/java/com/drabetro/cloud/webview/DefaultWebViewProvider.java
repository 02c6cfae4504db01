/*
 * Implements WebViewProvider on BaseWebView. createView must run first: it builds baseWebView, and
 * every other operation either skips when baseWebView is null or, in the settings controller, uses
 * it directly. setViewConfig and setClientParams build and install CmsChromeClient and
 * CmsWebViewClient. handleActivityResult forwards picker results to the chrome client so its
 * file-chooser callback gets answered.
 */
package com.drabetro.cloud.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class DefaultWebViewProvider extends WebViewProvider {

    BaseWebView baseWebView;
    CmsChromeClient chromeClient;
    CmsWebViewClient webViewClient;

    @Override
    protected ViewGroup createView(Context context, AttributeSet attrs, int defStyleAttr) {
        // The view is kept for all later calls and also returned so the caller can add it to the
        // layout.
        baseWebView = new BaseWebView(context, attrs, defStyleAttr);
        baseWebView.setVerticalScrollBarEnabled(false);
        return baseWebView;
    }

    @Override
    protected View getView() {
        // Null until createView has run.
        return baseWebView;
    }

    @Override
    protected void reload() {
        if (baseWebView != null) {
            baseWebView.reload();
        }
    }

    @Override
    protected boolean canGoBack() {
        if (baseWebView != null) {
            return baseWebView.canGoBack();
        }
        return false;
    }

    @Override
    protected String getUrl() {
        if (baseWebView != null) {
            return baseWebView.getUrl();
        }
        return null;
    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected void addJavascriptInterface(Object object, String interfaceName) {
        if (baseWebView != null) {
            baseWebView.addJavascriptInterface(object, interfaceName);
        }
    }

    @Override
    protected void loadUrl(String url) {
        if (baseWebView != null) {
            baseWebView.loadUrl(url);
        }
    }

    @Override
    protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        if (baseWebView != null) {
            baseWebView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        }
    }

    @Override
    protected String getTitle() {
        if (baseWebView != null) {
            return baseWebView.getTitle();
        }
        return null;
    }

    @Override
    protected void goBack() {
        if (baseWebView != null) {
            baseWebView.goBack();
        }
    }

    @Override
    protected void pause() {
        if (baseWebView != null) {
            baseWebView.pauseWebView();
        }
    }

    @Override
    protected void resume() {
        if (baseWebView != null) {
            baseWebView.resumeWebView();
        }
    }

    @Override
    protected void stop() {
        if (baseWebView != null) {
            baseWebView.stopWebView();
        }
    }

    @Override
    protected void setViewConfig(WebViewConfig config) {
        if (baseWebView != null) {
            // A new chrome client replaces any earlier one, together with its pending file-chooser
            // callback.
            chromeClient = new CmsChromeClient(config);
            // The listener is copied from the config at this moment; setting it on the config
            // later does not reach this client.
            chromeClient.setChromeEventListener(config.chromeEventListener);
            baseWebView.setWebChromeClient(chromeClient);
        }
    }

    @Override
    protected void setClientParams(WebClientParams params) {
        if (baseWebView != null) {
            // webView is the wrapper set through setWebView; if that has not been called yet, the
            // client's listeners receive null as their view.
            webViewClient = new CmsWebViewClient(params, webView);
            webViewClient.setPageFinishedListener(params.pageFinishedListener);
            webViewClient.setWebViewClientListener(params.webViewClientListener);
            baseWebView.setWebViewClient(webViewClient);
        }
    }

    @Override
    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive before setViewConfig has run are dropped.
        if (chromeClient != null && chromeClient.getActivityResultListener() != null) {
            chromeClient.getActivityResultListener().onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Unlike the methods above, these use baseWebView without a null check, so createView must
     * have run first.
     */
    private WebSettingsController settingsHelper = new WebSettingsController() {

        @Override
        public boolean getLoadsImagesAutomatically() {
            return baseWebView.getSettings().getLoadsImagesAutomatically();
        }

        @Override
        public void setLoadsImagesAutomatically(boolean flag) {
            baseWebView.getSettings().setLoadsImagesAutomatically(flag);
        }

        @Override
        public void setSupportZoom(boolean flag) {
            baseWebView.getSettings().setSupportZoom(flag);
        }
    };

    @Override
    protected WebSettingsController getSettingsHelper() {
        return settingsHelper;
    }


    @Override
    protected void clearCache(boolean includeDiskFiles) {
        if (baseWebView != null) {
            baseWebView.clearCache(includeDiskFiles);
        }
    }

    @Override
    protected void clearHistory() {
        if (baseWebView != null) {
            baseWebView.clearHistory();
        }
    }

    @Override
    protected void setScrollChangeListener(CmsWebView.ScrollChangeListener scrollChangeListener) {
        if (baseWebView != null) {
            baseWebView.setOnScrollChangeListener(scrollChangeListener);
        }
    }

    @Override
    protected void destroy() {
        if (baseWebView != null) {
            baseWebView.destroy();
        }
    }
}
