/*
 * Posts URL-encoded forms to serverUrl plus a path on a single background thread, in the order the
 * calls are made. For callers that give a class, the JSON reply is parsed with fastjson. The
 * result or error message is then posted to the subscriber on the main thread. Calls without a
 * class and subscriber send and forget. Any failure is then dropped.
 */
package com.drabetro.ctmediacloud;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 应用云服务的客户端：表单 POST，JSON 应答；请求在后台线程，回调在主线程
 */
public class CTMediaCloudRequest {
    private static CTMediaCloudRequest instance;

    /** 云服务地址（设置项） */
    private static String serverUrl = "http://localhost:8690";

    /**
     * One worker thread runs requests one at a time, so a slow request can hold later ones back by
     * up to both timeouts.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper, so subscriber callbacks run on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized CTMediaCloudRequest getInstance() {
        if (instance == null) {
            instance = new CTMediaCloudRequest();
        }
        return instance;
    }

    /**
     * Applies to requests posted after this call, because post reads serverUrl as it queues each
     * request.
     */
    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    public <T> void subscribeOA(String memberId, String accountId, Class<T> clazz, CmsSubscriber<T> subscriber) {
        post("/oa/subscribe", clazz, subscriber, "memberid", memberId, "accountid", accountId);
    }

    public <T> void unsubscribeOA(String memberId, String accountId, Class<T> clazz, CmsSubscriber<T> subscriber) {
        post("/oa/unsubscribe", clazz, subscriber, "memberid", memberId, "accountid", accountId);
    }

    /** 统计计数（阅读、分享等），不关心应答 */
    public void requestTj(String contentId, int type, String tj) {
        // type is sent as decimal text. With no class or subscriber, the reply is neither parsed
        // nor reported.
        post("/tj", null, null, "contentid", contentId, "type", String.valueOf(type), "tj", tj);
    }

    /** 会员行为积分，不关心应答 */
    public void requestIntegral(String memberId, String action) {
        post("/integral", null, null, "memberid", memberId, "action", action);
    }

    /** 上报一条统计，参数成对：名、值 */
    public void requestStatistics(String path, String... params) {
        // params alternate name, value. A trailing name without a value is dropped by request's
        // loop.
        post(path, null, null, params);
    }

    private <T> void post(final String path, final Class<T> clazz, final CmsSubscriber<T> subscriber,
                          final String... params) {
        // The URL is built on the caller's thread, so a later setServerUrl does not move requests
        // already queued.
        final String url = serverUrl + path;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String body = request(url, params);
                    // With no class, data is null and no JSON is parsed. A reply that fastjson
                    // cannot parse throws into the catch and becomes onFailure.
                    final T data = clazz == null ? null : JSON.parseObject(body, clazz);
                    if (subscriber != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // data is final and captured here, so the main thread gets the
                                // value parsed on the worker.
                                subscriber.onSuccess(data);
                            }
                        });
                    }
                } catch (final Exception e) {
                    // Network errors, HTTP errors and parse errors all end here. Without a
                    // subscriber they are silently dropped.
                    if (subscriber != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                subscriber.onFailure(e.getMessage());
                            }
                        });
                    }
                }
            }
        });
    }

    private static String request(String url, String... params) throws Exception {
        StringBuilder form = new StringBuilder();
        // i + 1 < length takes whole pairs only, so 5 params give two pairs and the fifth is
        // ignored. A null value is sent as an empty string.
        for (int i = 0; i + 1 < params.length; i += 2) {
            if (form.length() > 0) form.append('&');
            form.append(URLEncoder.encode(params[i], "UTF-8")).append('=')
                    .append(URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1], "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Connecting and reading may each take up to 5 seconds before a timeout exception.
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        int code = conn.getResponseCode();
        // Status 400 and above is read from the error stream, which can be null. The body is then
        // empty.
        InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buf = new byte[4096];
            // Reads until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
            in.close();
        }
        String body = bytes.toString("UTF-8");
        // A 404 with body "x" becomes the message "HTTP 404: x", which reaches onFailure.
        if (code >= 400) {
            throw new Exception("HTTP " + code + ": " + body);
        }
        return body;
    }
}
