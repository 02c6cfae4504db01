/*
 * Full-screen popup window holding a grid of extra actions for a news detail screen, plus a cancel
 * button. The constructor builds the window with the caller's item-click listener and adapter.
 * show() attaches it at the bottom of the activity's decor view. Taps on the cancel button or on
 * the root view outside the grid close it.
 */
package com.drabetro.cloud.views;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drabetro.cloud.adapters.NewsDetailMoreAdapter;
import com.drabetro.hanshan.R;

public class NewsDetailMorePopup {
	private GridView gridView;
	private TextView cancelButton;

	private PopupWindow popupWindow;

	private Activity activity;

	public NewsDetailMorePopup(Activity activity,
			AdapterView.OnItemClickListener listener, NewsDetailMoreAdapter adapter) {
		this.activity = activity;
		setupView(listener, adapter);
	}

	private void setupView(AdapterView.OnItemClickListener listener, NewsDetailMoreAdapter adapter) {
		View view = LayoutInflater.from(activity).inflate(
				R.layout.ppw_newsdetail_more, null);
		// The popup fills the screen, so a tap on the root background is taken as a request to
		// close.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		this.gridView = (GridView) view
				.findViewById(R.id.pop_newsdetail_more_gridview);
		gridView.setOnItemClickListener(listener);
		gridView.setAdapter(adapter);
		this.cancelButton = (TextView) view
				.findViewById(R.id.pop_newsdetail_more_cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// An empty background drawable, together with outside touch and focus, lets the window
		// take key events and close on touches outside its content.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
	}

	public void show() {
		popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Does nothing when the popup is not showing, so the cancel button, root tap and outside
	 * callers can all call it.
	 */
	public void dismiss() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
}
