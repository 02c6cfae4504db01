/*
 * Gives the screen width in pixels by handing the context to DeviceUtils.
 */
package com.drabetro.cloud.utils;

import android.content.Context;

import com.drabetro.ctmediacloud.util.DeviceUtils;

public class ScreenUtils {
    public static int getScreenWidth(Context context) {
        return DeviceUtils.getScreenWidth(context);
    }
}
