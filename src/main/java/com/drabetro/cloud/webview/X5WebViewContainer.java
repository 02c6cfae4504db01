package com.drabetro.cloud.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class X5WebViewContainer extends WebViewProvider {
    X5BaseWebView webView3;
    CmsWebViewClient2 webViewClient;
    WebChromeHandler chromeClient;

    @Override
    protected ViewGroup createView(Context context, AttributeSet attributeSet, int defStyle) {
        webView3 = new X5BaseWebView(context, attributeSet, defStyle);
        webView3.setVerticalScrollBarEnabled(false);
        return webView3;
    }

    @Override
    protected View getView() {
        return webView3;
    }

    @Override
    protected void reload() {
        if (webView3 != null) {
            webView3.reload();
        }
    }

    @Override
    protected boolean canGoBack() {
        return webView3 != null && webView3.canGoBack();
    }

    @Override
    protected String getUrl() {
        if (webView3 != null) {
            return webView3.getUrl();
        }
        return null;
    }

    @Override
    @SuppressLint("JavascriptInterface")
    protected void addJavascriptInterface(Object object, String name) {
        if (webView3 != null) {
            webView3.addJavascriptInterface(object, name);
        }
    }

    @Override
    protected void loadUrl(String url) {
        if (webView3 != null) {
            webView3.loadUrl(url);
        }
    }

    @Override
    protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        if (webView3 != null) {
            webView3.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        }
    }

    @Override
    protected String getTitle() {
        if (webView3 != null) {
            return webView3.getTitle();
        }
        return null;
    }

    @Override
    protected void goBack() {
        if (webView3 != null) {
            webView3.goBack();
        }
    }

    @Override
    protected void pause() {
        if (webView3 != null) {
            webView3.onWebPause();

        }
    }

    @Override
    protected void resume() {
        if (webView3 != null) {
            webView3.onWebResume();
        }

    }

    @Override
    protected void stop() {
        if(webView3!=null){
            webView3.onWebStop();
        }
    }

    @Override
    protected void setViewConfig(WebViewConfig config) {
        if(webView3!=null){
            chromeClient = new WebChromeHandler(config);
            chromeClient.setChromeEventListener(config.chromeEventListener);
            webView3.setWebChromeClient(chromeClient);
        }
    }

    @Override
    protected void setClientParams(WebClientParams params) {
        if (webView3 != null) {
            webViewClient = new CmsWebViewClient2(params,webView);
            webViewClient.setLoadFinishCallback(params.pageFinishedListener);
            webViewClient.setPageListener(params.webViewClientListener);
            webView3.setWebViewClient(webViewClient);
        }
    }

    @Override
    protected WebSettingsController getSettingsHelper() {
        return settingsListener;
    }

    private WebSettingsController settingsListener = new WebSettingsController() {
        @Override
        public void setSupportZoom(boolean zoom) {
            webView3.getSettings().setSupportZoom(zoom);
        }

        @Override
        public boolean getLoadsImagesAutomatically() {
            return webView3.getSettings().getLoadsImagesAutomatically();
        }

        @Override
        public void setLoadsImagesAutomatically(boolean isLoadImage) {
            webView3.getSettings().setLoadsImagesAutomatically(isLoadImage);
        }
    };

    @Override
    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (chromeClient != null && chromeClient.getActivityResultListener() != null) {
            chromeClient.getActivityResultListener().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void clearCache(boolean includeDiskFiles) {
        if (webView3 != null) {
            webView3.clearCache(includeDiskFiles);
        }
    }

    @Override
    protected void clearHistory() {
        if (webView3 != null) {
            webView3.clearHistory();
        }
    }


    @Override
    protected void setScrollChangeListener(CmsWebView.ScrollChangeListener listener) {
        if(webView3!=null){
            webView3.setOnScrollChangeListener(listener);
        }
    }

    @Override
    protected void destroy() {
        if(webView3!=null){
            webView3.destroy();
        }
    }

}
