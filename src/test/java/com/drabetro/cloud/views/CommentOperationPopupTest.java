/*
 * Checks the reply entry of the comment operation popup under Robolectric. showAndTapReply shows
 * the popup for a prepared comment and taps its reply view. With commenting allowed, the popup
 * must close and ReplyCommentActivity must start for a result, carrying the constructor arguments,
 * the comment's id and nickname, and the stored draft. With commenting turned off in the default
 * preferences, the tap may only show the "notcomment" toast.
 */
package com.drabetro.cloud.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.PopupWindow;

import com.drabetro.cloud.activities.CommentFloorListFourActivity;
import com.drabetro.cloud.activities.ReplyCommentActivity;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.hanshan.R;
import com.sohu.cyan.android.sdk.entity.Comment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommentOperationPopupTest {

    /**
     * JUnit makes a new test instance for each test method, so every test gets its own set-up
     * activity and its own record of started activities.
     */
    private Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Returns the popup so a test can check whether the tap dismissed it.
     */
    private PopupWindow showAndTapReply() {
        Comment comment = new Comment();
        comment.comment_id = 77L;
        comment.passport = new Comment.Passport();
        comment.passport.nickname = "Lin";
        // The values 12L, "c9" and 3 come back in the first test as the topic_id, content_id and
        // app_id extras, and comment_id 77 comes back as reply_id.
        new CommentOperationPopup(activity, 12L, "c9", 3)
                .show(activity.getWindow().getDecorView(), 800, comment);
        // The latest popup window of the application is the one that show() just opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.pop_comment_operation_reply).performClick();
        return popup;
    }

    @Test
    public void replyStartsReplyScreenWithCommentExtras() {
        // The static draft is set before the tap, so the started intent must carry it as the
        // "draft" extra.
        CommentFloorListFourActivity.draftContent = "half a reply";
        PopupWindow popup = showAndTapReply();

        assertFalse(popup.isShowing());
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The screen must be started for a result with request code 500, not with a plain
        // startActivity.
        assertEquals(500, started.requestCode);
        Intent intent = started.intent;
        assertEquals(ReplyCommentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(12L, intent.getLongExtra("topic_id", 0));
        assertEquals(77L, intent.getLongExtra("reply_id", 0));
        assertEquals("c9", intent.getStringExtra("content_id"));
        assertEquals(3, intent.getIntExtra("app_id", 0));
        assertEquals("Lin", intent.getStringExtra("reply_nick"));
        assertEquals("half a reply", intent.getStringExtra("draft"));
    }

    @Test
    public void replyWhenCommentsClosedOnlyToasts() {
        // commit() writes synchronously, so the false flag is already stored when the reply tap
        // reads it.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean(ActivityUtils.KEY_CAN_COMMENT, false).commit();
        showAndTapReply();

        assertEquals(activity.getString(R.string.notcomment), ShadowToast.getTextOfLatestToast());
        // Null means that no activity was started for a result.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
