/*
 * Stand-in for the player library's helper (outside code that no registry serves).
 */
package com.zt.player;

import android.content.Context;

public class CTUtils {
    /** the status bar's height from the system's own dimension, 0 where it has none */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
