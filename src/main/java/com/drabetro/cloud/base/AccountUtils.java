/*
 * Reads the signed-in member's id from the private "account" preferences; this class only reads
 * it, never writes it.
 */
package com.drabetro.cloud.base;

import android.content.Context;

/**
 * 本机保存的登录会员
 */
public class AccountUtils {
    private static final String PREFS = "account";
    public static final String KEY_MEMBER_ID = "memberid";

    /** 未登录时为空串 */
    public static String getMemberId(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_MEMBER_ID, "");
    }
}
