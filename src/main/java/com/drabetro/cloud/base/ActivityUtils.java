/*
 * Gathers app-wide helpers: the comment switch from the default shared preferences, the theme
 * colour from TemplateManager, point requests sent with the stored member id, and regex removal.
 */
package com.drabetro.cloud.base;

import android.content.Context;
import android.preference.PreferenceManager;

import com.drabetro.ctmediacloud.CTMediaCloudRequest;

import java.util.regex.Pattern;

/**
 * 应用级的设置与工具
 */
public class ActivityUtils {
    /** 应用保存的“是否允许评论”设置的键 */
    public static final String KEY_CAN_COMMENT = "can_comment";

    /**
     * 应用未保存设置时允许评论
     */
    public static boolean isCanComment(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_CAN_COMMENT, true);
    }

    /**
     * 主题色：模板渐变色的第一色
     */
    public static int getThemeColor(Context context) {
        return TemplateManager.getGradientThemeColor(context)[0];
    }

    /**
     * 会员行为积分，由云服务记入当前会员
     */
    public static void getIntegarl(Context context, String action) {
        // When nobody is logged in, the member id is the empty string, and the request is still
        // sent.
        CTMediaCloudRequest.getInstance().requestIntegral(AccountUtils.getMemberId(context), action);
    }

    /**
     * 去掉字符串中与正则匹配的部分
     */
    public static String filterHtml(String str, String regex) {
        if (str == null) {
            return null;
        }
        // The pattern is compiled on every call; for example, regex "<[^>]+>" turns "<p>Hi</p>"
        // into "Hi".
        return Pattern.compile(regex).matcher(str).replaceAll("");
    }
}
