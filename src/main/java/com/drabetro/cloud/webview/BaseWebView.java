/*
 * Extends Android's WebView with pause, resume and stop methods under names of its own. Each
 * scroll change goes to at most one listener, after WebView has handled it.
 */
package com.drabetro.cloud.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The default engine's view: Android's WebView, telling a CmsWebView.ScrollChangeListener of its scrolling.
 */
public class BaseWebView extends WebView {
    /**
     * Holds one listener at a time. Setting another replaces it, and null stops the forwarding.
     */
    private CmsWebView.ScrollChangeListener scrollChangeListener;

    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void pauseWebView() {
        onPause();
    }

    public void resumeWebView() {
        onResume();
    }

    public void stopWebView() {
        stopLoading();
    }

    public void setOnScrollChangeListener(CmsWebView.ScrollChangeListener scrollChangeListener) {
        this.scrollChangeListener = scrollChangeListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // super runs first, so WebView finishes its own scroll handling before the listener hears
        // of it.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangeListener != null) {
            scrollChangeListener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
