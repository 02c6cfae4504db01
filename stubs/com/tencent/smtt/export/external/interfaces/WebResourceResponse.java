/*
 * Stand-in for the alternate web engine's WebResourceResponse (outside code that no registry serves).
 */
package com.tencent.smtt.export.external.interfaces;

import java.io.InputStream;

/**
 * Unlike the engine's class, no setters, reason phrase or response headers exist here.
 */
public class WebResourceResponse {
    private final String mimeType;
    private final String encoding;
    private final int statusCode;
    private final InputStream data;

    public WebResourceResponse(String mimeType, String encoding, InputStream data) {
        this(mimeType, encoding, 200, data);
    }

    public WebResourceResponse(String mimeType, String encoding, int statusCode, InputStream data) {
        this.mimeType = mimeType;
        this.encoding = encoding;
        this.statusCode = statusCode;
        this.data = data;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getEncoding() {
        return encoding;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public InputStream getData() {
        return data;
    }
}
