/*
 * Shows a small popup with a single reply button just above the point where a comment was touched.
 * Tapping reply opens ReplyCommentActivity with the topic, the comment being replied to and the
 * saved draft, but only if commenting was allowed when the popup was built; otherwise it shows a
 * toast. show stores the comment that a later click replies to, so it must be called before a
 * click can reply.
 */
package com.drabetro.cloud.views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.drabetro.cloud.activities.CommentFloorListFourActivity;
import com.drabetro.cloud.activities.ReplyCommentActivity;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.hanshan.R;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.sohu.cyan.android.sdk.entity.Comment;

/**
 * 评论
 */

public class CommentOperationPopup implements View.OnClickListener {


    private Activity activity;
    private PopupWindow popupWindow;
    private Button replyButton;

    private boolean canComment;
    private long topicId;
    private final String contentId;
    private final int appId;
    private Comment comment;

    public CommentOperationPopup(Activity activity, long topicId, final String contentId, final int appId) {
        this.activity = activity;
        this.topicId = topicId;
        this.contentId = contentId;
        this.appId = appId;
        // Whether commenting is allowed is read once here, so a change later is only seen by a
        // newly built popup.
        this.canComment = ActivityUtils.isCanComment(activity);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.ppw_comment_operation, null);
        replyButton = (Button) view.findViewById(R.id.pop_comment_operation_reply);
        replyButton.setOnClickListener(this);
        // The height is fixed at 50dp, and show relies on that height to place the popup above the
        // touch point.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, (int) activity.getResources().getDimension(R.dimen.DIMEN_50DP));
        // A background drawable is set together with outside-touchable, so that a touch outside
        // the popup dismisses it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pop_comment_operation_reply:
                if (canComment) {
                    popupWindow.dismiss();
                    Intent intent = new Intent(activity, ReplyCommentActivity.class);
                    intent.putExtra("topic_id", topicId);
                    // The comment comes from the most recent show call.
                    intent.putExtra("reply_id", comment.comment_id);
                    intent.putExtra("content_id", contentId);
                    intent.putExtra("app_id", appId);
                    intent.putExtra("reply_nick", comment.passport.nickname);
                    intent.putExtra("draft", CommentFloorListFourActivity.draftContent);
                    // Uses request code 500, so the activity's onActivityResult must check for
                    // this code.
                    activity.startActivityForResult(intent, 500);
                } else {
                    ToastUtils.show(activity, activity.getString(R.string.notcomment));
                }
                break;
        }
    }

    public void show(View anchor, int touchY, Comment comment) {
        this.comment = comment;
        // The comment is replaced even when the popup is already showing, but the position is only
        // set when the popup is not yet showing.
        if (popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.update();
            // A negative offset of the popup's own height puts its bottom edge at the touch point;
            // for example, touchY 800 with a 150px height places the top at 650.
            int yOffset = -popupWindow.getHeight();
            int gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            popupWindow.showAtLocation(anchor, gravity, 0, touchY + yOffset);
        }
    }

    public void dismiss() {
        if(popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Returns false when no popup exists.
     */
    public boolean isShowing() {
        boolean showing = false;
        if(popupWindow != null) {
            showing = popupWindow.isShowing();
        }
        return showing;
    }
}
