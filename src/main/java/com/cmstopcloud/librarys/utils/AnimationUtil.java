package com.cmstopcloud.librarys.utils;

import android.app.Activity;
import android.content.Context;

/**
 * Transition of the screen just started or finished
 */
public class AnimationUtil {

    /** type 0: a screen opens; any other value: a screen closes. Only an Activity has a transition. */
    public static void setActivityAnimation(Context context, int type) {
        if (!(context instanceof Activity)) {
            return;
        }
        if (type == 0) {
            ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            ((Activity) context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }
}
