/*
 * Bundles what CmsChromeClient needs. That is the activity (which also serves as dialog context
 * and fullscreen window), an optional fragment to start the file chooser from, the progress bar,
 * the wrapper view, and an optional scroll view whose position fullscreen saves and restores.
 * Subclasses may override onProgressChanged to receive page progress.
 */
package com.drabetro.cloud.webview;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.ProgressBar;
import android.widget.ScrollView;

public class WebViewConfig {

    //scrollview，用于全屏问题
    public ScrollView scrollView;

    public ProgressBar progressBar;

    public Activity activity;

    public CmsWebView webView;
    //fragment，用于选择文件问题
    public Fragment fragment;

    /**
     * Package-private; DefaultWebViewProvider reads it when it builds the chrome client.
     */
    ChromeEventListener chromeEventListener;

    /**
     * Leaves every field null; callers assign the public fields before use.
     */
    public WebViewConfig() {

    }

    public WebViewConfig(Activity activity, ProgressBar progressBar, CmsWebView webView) {
        this(activity, null, progressBar, webView);

    }

    public WebViewConfig(Activity activity, Fragment fragment, ProgressBar progressBar, CmsWebView cmsWebView) {
        this.webView = cmsWebView;
        this.progressBar = progressBar;
        this.activity = activity;
        this.fragment = fragment;
    }

    public void setChromeEventListener(ChromeEventListener chromeEventListener) {
        this.chromeEventListener = chromeEventListener;
    }


    public void onProgressChanged(CmsWebView cmsWebView, int newProgress) {

    }

    public void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
    }
}
