package com.drabetro.cloud.webview;

import android.graphics.Bitmap;

/**
 * A host's hooks into a CmsWebView's page progress, icon and title.
 */
public interface ChromeEventListener {
    void onProgressChanged(CmsWebView view, int newProgress);

    void onReceivedIcon(CmsWebView view, Bitmap icon);

    void onReceivedTitle(CmsWebView view, String title);
}
