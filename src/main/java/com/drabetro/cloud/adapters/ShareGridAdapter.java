/*
 * Renders the share dialog's grid from User entries: uid is used as a drawable resource id for the
 * icon, and username is the label. A click on a cell reports the grid id from setGridViewId and
 * the cell's position, so one listener can serve several grids. Both fields are read at click
 * time, so they may be set after the views are built.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.entities.User;
import com.drabetro.cloud.listener.ShareActionListener;
import com.drabetro.hanshan.R;

import java.util.List;

/**
 * 分享弹窗的宫格：每格一个图标和名称，点击报给 ShareActionListener（宫格 id，位置）
 */
public class ShareGridAdapter extends ListBaseAdapter<User> {
    private ShareActionListener actionListener;
    private int gridViewId;

    public ShareGridAdapter(Context context, List<User> users) {
        setList(context, users);
    }

    public void setActionListener(ShareActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setGridViewId(int gridViewId) {
        this.gridViewId = gridViewId;
    }

    @Override
    protected View getItemView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_share_grid, parent, false);
        }
        User user = getItem(position);
        ((ImageView) convertView.findViewById(R.id.iv_share_icon)).setImageResource(user.getUid());
        ((TextView) convertView.findViewById(R.id.tv_share_name)).setText(user.getUsername());
        // A fresh click listener is set on every bind, because a reused convertView now stands for
        // a different position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onItemClick(gridViewId, position);
                }
            }
        });
        return convertView;
    }
}
