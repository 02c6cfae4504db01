/*
 * Only hosts a callback for when a web page finishes loading.
 */
package com.drabetro.cloud.fragments;

public class LinkFragment {

    public interface PageFinishedListener {
        void onPageFinished();
    }
}
