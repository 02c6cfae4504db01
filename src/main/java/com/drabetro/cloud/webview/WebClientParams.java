/*
 * Carries the context, progress bar, URL interceptor and listeners that CmsWebViewClient reads,
 * and also serves as a hook. The client calls the empty methods at the bottom on error, on page
 * start and finish, and as the last step of URL overriding, so a subclass can override them.
 */
package com.drabetro.cloud.webview;

import android.content.Context;
import android.widget.ProgressBar;

import com.drabetro.cloud.listener.UrlInterceptor;
import com.drabetro.cloud.fragments.LinkFragment.PageFinishedListener;

public class WebClientParams {
    /**
     * CmsWebViewClient casts this to Activity, so an Activity is expected.
     */
    public Context context;
    public ProgressBar progressBar;
    public UrlInterceptor urlInterceptor;
    public PageFinishedListener pageFinishedListener;
    public PageLoadListener webViewClientListener;

    public WebClientParams(Context context, UrlInterceptor urlInterceptor, ProgressBar progressBar) {
        this.context = context;
        this.urlInterceptor = urlInterceptor;
        this.progressBar = progressBar;
    }

    public void setPageFinishedListener(PageFinishedListener pageFinishedListener) {
        this.pageFinishedListener = pageFinishedListener;
    }

    public void setWebViewClientListener(PageLoadListener webViewClientListener) {
        this.webViewClientListener = webViewClientListener;
    }


    public void onReceivedError(CmsWebView view, int errorCode, String description, String failingUrl) {
    }

    /**
     * Returns false by default, which leaves the URL to the WebView.
     */
    public boolean shouldOverrideUrlLoading(CmsWebView view, String url) {
        return false;
    }

    public void onPageStarted(CmsWebView view, String url) {
    }

    public void onPageFinished(CmsWebView view, String url) {
    }
}
