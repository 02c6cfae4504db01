package com.drabetro.cloud.activities;

import android.app.Activity;

/**
 * 评论楼层列表
 */
public class CommentFloorListFourActivity extends Activity {
    /** 未发出的回复草稿，回复页面打开时带上 */
    public static String draftContent;
}
