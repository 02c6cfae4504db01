/*
 * Reads the app template from the private "template" preferences and falls back to colour
 * resources for any key that is missing. The gradient comes back as a two-element array, start
 * then end; ActivityUtils uses index 0 as the theme colour.
 */
package com.drabetro.cloud.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.drabetro.hanshan.R;

/**
 * 应用模板：主题渐变色与返回图标，来自本地保存的模板，未保存时用应用资源
 */
public class TemplateManager {
    private static final String PREFS = "template";
    public static final String KEY_THEME_COLOR = "theme_color";
    public static final String KEY_THEME_COLOR_END = "theme_color_end";
    public static final String KEY_BACK_ICON_URL = "back_icon_url";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Each colour falls back on its own, so a saved start colour can pair with the resource end
     * colour.
     */
    public static int[] getGradientThemeColor(Context context) {
        SharedPreferences sp = prefs(context);
        return new int[]{
                sp.getInt(KEY_THEME_COLOR, context.getResources().getColor(R.color.theme_color)),
                sp.getInt(KEY_THEME_COLOR_END, context.getResources().getColor(R.color.theme_color_end))};
    }

    /** 模板的返回图标地址；未保存模板时为空串 */
    public static String getBackiconUrl(Context context) {
        return prefs(context).getString(KEY_BACK_ICON_URL, "");
    }

    /** 模板的返回图标（分享时用作图片地址） */
    public static String getBackIcon(Context context) {
        // Returns the same string as getBackiconUrl, so it is empty when no template is saved.
        return getBackiconUrl(context);
    }
}
