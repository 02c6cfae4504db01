/*
 * Configures the top bar of a news detail screen that is already part of the activity's layout.
 * The constructor looks up the bar's views and wires every button to the caller's single click
 * listener. It then sets visibility by type: 1 shows the bar, 2 hides it, and 3 shows a
 * title-and-more variant. Other values leave the layout defaults, except the comment count, which
 * starts invisible. setCommentCount later updates that count.
 */
package com.drabetro.cloud.views;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.NewItem;
import com.cmstopcloud.librarys.utils.BgTool;
import com.mob.guard.R;

public class NewsDetailTopBar {
	private RelativeLayout topLayout;
	private TextView backButton;
	private TextView closeButton;
	private TextView commentNum;
	private TextView titleView;
	private TextView moreButton;

	private Activity activity;
	private int type;
	private NewItem newItem;
	private boolean canComment;

	public NewsDetailTopBar(Activity activity, View.OnClickListener listener,
							int type, NewItem newItem) {
		this.activity = activity;
		this.type = type;
		this.newItem = newItem;
		// Read once here; setCommentCount relies on it.
		canComment = ActivityUtils.isCanComment(activity);
		bindViews(listener);
		if (type == 1) {
			setTopVisibility(View.VISIBLE);
		} else if (type == 2) {
			setTopVisibility(View.GONE);
		} else if (type == 3) {
			topLayout.setVisibility(View.VISIBLE);
			commentNum.setVisibility(View.GONE);
				// For type 3, an item with appid 4 hides the whole bar; otherwise the more button
				// and a title with the app name are shown. Items with NNF news info never show the
				// more button.
				if (newItem.getAppid() == 4){
				topLayout.setVisibility(View.GONE);
			} else {
				moreButton.setVisibility(View.VISIBLE);
				titleView.setVisibility(View.VISIBLE);
				titleView.setText(activity.getString(R.string.app_name));
			}
			if (newItem.getNnfNewsInfo() != null){
				moreButton.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * Views are found through the activity, so its content view must already contain these ids. A
	 * missing id yields null, and the calls below then fail.
	 */
	private void bindViews(View.OnClickListener listener) {
		this.topLayout = findView(com.drabetro.hanshan.R.id.newsdetail_top_layout);
		this.titleView = findView(com.drabetro.hanshan.R.id.three_newsdetail_centre);
		this.backButton = findView(com.drabetro.hanshan.R.id.newsdetail_top_back);
		BgTool.setTextBgIcon(activity, backButton, com.drabetro.hanshan.R.string.txicon_top_back_48,
				com.zt.player.R.color.color_999999);

		this.closeButton = findView(com.drabetro.hanshan.R.id.newsdetail_top_close);

		this.commentNum = findView(com.drabetro.hanshan.R.id.newsdetail_top_commentnum);
		commentNum.setVisibility(View.INVISIBLE);
		backButton.setOnClickListener(listener);
		closeButton.setOnClickListener(listener);
		commentNum.setOnClickListener(listener);

		this.moreButton = findView(com.drabetro.hanshan.R.id.three_newsdetail_top_more);
		BgTool.setTextBgIcon(activity, moreButton, com.drabetro.hanshan.R.string.txicon_three_more,
				com.zt.player.R.color.color_999999);
		moreButton.setOnClickListener(listener);
	}

	@SuppressWarnings("unchecked")
	protected <T extends View> T findView(int id) {
		return (T) activity.findViewById(id);
	}

	public void setTopVisibility(int visibility) {
		topLayout.setVisibility(visibility);
	}

	/**
	 * Visibility changes only when commenting is enabled and type is 1, and a count of 0 hides the
	 * view. The text is set in every case, so a count given while hidden appears if the view is
	 * made visible later.
	 */
	public void setCommentCount(int count) {
		if (canComment && type == 1) {
			commentNum.setVisibility(count == 0 ? View.INVISIBLE : View.VISIBLE);
		}
		commentNum.setText("" + count);
	}

}
