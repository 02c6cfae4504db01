/*
 * Keeps the link shared for each content id in private shared preferences named share_record.
 */
package com.drabetro.cloud.utils;

import android.content.Context;

/**
 * 本机的分享记录：分享过的内容 id 及其链接
 */
public class ShareRecordUtils {
    public static final String PREFS = "share_record";

    public static void saveShareRecord(Context context, String contentId, String url) {
        // A repeated content id replaces its earlier link. apply writes the change to disk in the
        // background.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(contentId, url).apply();
    }
}
