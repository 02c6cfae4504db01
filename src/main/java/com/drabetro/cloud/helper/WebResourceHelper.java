package com.drabetro.cloud.helper;

import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;

import java.io.IOException;
import java.io.InputStream;

/**
 * Answers a web view's request from a copy the app holds: the asset under web/ that has the
 * URL's file name. Null where there is none, so the request goes to the network.
 */
public class WebResourceHelper {
    private static final String LOCAL_DIR = "web/";

    public static WebResourceResponse interceptRequest(Context context, String url) {
        InputStream data = openLocalCopy(context, url);
        if (data == null) return null;
        return new WebResourceResponse(getMimeType(url), "UTF-8", data);
    }

    public static com.tencent.smtt.export.external.interfaces.WebResourceResponse getLocalResponse(Context context, String url) {
        InputStream data = openLocalCopy(context, url);
        if (data == null) return null;
        return new com.tencent.smtt.export.external.interfaces.WebResourceResponse(getMimeType(url), "UTF-8", data);
    }

    private static InputStream openLocalCopy(Context context, String url) {
        String name = Uri.parse(url).getLastPathSegment();
        if (name == null) return null;
        try {
            return context.getAssets().open(LOCAL_DIR + name);
        } catch (IOException e) {
            return null;
        }
    }

    private static String getMimeType(String url) {
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
    }
}
