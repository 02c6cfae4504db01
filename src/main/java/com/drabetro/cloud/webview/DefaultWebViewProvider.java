package com.drabetro.cloud.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class DefaultWebViewProvider extends WebViewProvider {

    BaseWebView webView2;
    CmsChromeClient chromeClient;
    CmsWebViewClient webViewClient;

    @Override
    protected ViewGroup createView(Context context, AttributeSet attrs, int defStyleAttr) {
        webView2 = new BaseWebView(context, attrs, defStyleAttr);
        webView2.setVerticalScrollBarEnabled(false);
        return webView2;
    }

    @Override
    protected View getView() {
        return webView2;
    }

    @Override
    protected void reload() {
        if (webView2 != null) {
            webView2.reload();
        }
    }

    @Override
    protected boolean canGoBack() {
        if (webView2 != null) {
            return webView2.canGoBack();
        }
        return false;
    }

    @Override
    protected String getUrl() {
        if (webView2 != null) {
            return webView2.getUrl();
        }
        return null;
    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected void addJavascriptInterface(Object object, String interfaceName) {
        if (webView2 != null) {
            webView2.addJavascriptInterface(object, interfaceName);
        }
    }

    @Override
    protected void loadUrl(String url) {
        if (webView2 != null) {
            webView2.loadUrl(url);
        }
    }

    @Override
    protected void loadDataWithBaseURL(String baseUrl, String date, String mimeType, String encoding, String historyUrl) {
        if (webView2 != null) {
            webView2.loadDataWithBaseURL(baseUrl, date, mimeType, encoding, historyUrl);
        }
    }

    @Override
    protected String getTitle() {
        if (webView2 != null) {
            return webView2.getTitle();
        }
        return null;
    }

    @Override
    protected void goBack() {
        if (webView2 != null) {
            webView2.goBack();
        }
    }

    @Override
    protected void pause() {
        if (webView2 != null) {
            webView2.pauseWebView();
        }
    }

    @Override
    protected void resume() {
        if (webView2 != null) {
            webView2.resumeWebView();
        }
    }

    @Override
    protected void stop() {
        if (webView2 != null) {
            webView2.stopWebView();
        }
    }

    @Override
    protected void setViewConfig(WebViewConfig config) {
        if (webView2 != null) {
            chromeClient = new CmsChromeClient(config);
            chromeClient.setChromeEventListener(config.chromeEventListener);
            webView2.setWebChromeClient(chromeClient);
        }
    }

    @Override
    protected void setClientParams(WebClientParams params) {
        if (webView2 != null) {
            webViewClient = new CmsWebViewClient(params, webView);
            webViewClient.setPageFinishedListener(params.pageFinishedListener);
            webViewClient.setWebViewClientListener(params.webViewClientListener);
            webView2.setWebViewClient(webViewClient);
        }
    }

    @Override
    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (chromeClient != null && chromeClient.getActivityResultListener() != null) {
            chromeClient.getActivityResultListener().onActivityResult(requestCode, resultCode, data);
        }
    }

    private WebSettingsController settingsHelper = new WebSettingsController() {

        @Override
        public boolean getLoadsImagesAutomatically() {
            return webView2.getSettings().getLoadsImagesAutomatically();
        }

        @Override
        public void setLoadsImagesAutomatically(boolean flag) {
            webView2.getSettings().setLoadsImagesAutomatically(flag);
        }

        @Override
        public void setSupportZoom(boolean flag) {
            webView2.getSettings().setSupportZoom(flag);
        }
    };

    @Override
    protected WebSettingsController getSettingsHelper() {
        return settingsHelper;
    }


    @Override
    protected void clearCache(boolean includeDiskFiles) {
        if (webView2 != null) {
            webView2.clearCache(includeDiskFiles);
        }
    }

    @Override
    protected void clearHistory() {
        if (webView2 != null) {
            webView2.clearHistory();
        }
    }

    @Override
    protected void setScrollChangeListener(CmsWebView.ScrollChangeListener scrollChangeListener) {
        if (webView2 != null) {
            webView2.setOnScrollChangeListener(scrollChangeListener);
        }
    }

    @Override
    protected void destroy() {
        if (webView2 != null) {
            webView2.destroy();
        }
    }
}
