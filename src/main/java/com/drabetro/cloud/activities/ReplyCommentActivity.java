package com.drabetro.cloud.activities;

import android.app.Activity;

/**
 * 回复评论
 */
public class ReplyCommentActivity extends Activity {
}
