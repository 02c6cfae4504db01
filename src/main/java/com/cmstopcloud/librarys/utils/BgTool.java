package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.widget.TextView;

/**
 * Sets an icon text on a TextView: the text from a string resource, its colour from a colour
 * resource.
 */
public class BgTool {
    public static void setTextBgIcon(Context context, TextView textView, int stringRes, int colorRes) {
        textView.setText(context.getString(stringRes));
        textView.setTextColor(context.getResources().getColor(colorRes));
    }
}
