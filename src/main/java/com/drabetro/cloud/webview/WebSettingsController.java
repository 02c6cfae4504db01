package com.drabetro.cloud.webview;

/**
 * The settings a CmsWebView's host may change, whichever engine shows the page.
 */
public interface WebSettingsController {
    boolean getLoadsImagesAutomatically();

    void setLoadsImagesAutomatically(boolean flag);

    void setSupportZoom(boolean flag);
}
