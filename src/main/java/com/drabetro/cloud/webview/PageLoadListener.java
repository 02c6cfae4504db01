package com.drabetro.cloud.webview;

import android.graphics.Bitmap;

/**
 * A host's hooks into a CmsWebView's page loads.
 */
public interface PageLoadListener {
    /** true when the host takes the link (the view then does not load it) */
    boolean shouldOverrideUrlLoading(CmsWebView view, String url);

    void onPageStarted(CmsWebView view, String url, Bitmap favicon);

    void onPageFinished(CmsWebView view, String url);

    void onReceivedError(CmsWebView view, int errorCode, String description, String failingUrl);

    void onReceivedHttpError(int statusCode);
}
