package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.entities.User;
import com.drabetro.cloud.listener.ShareActionListener;
import com.drabetro.hanshan.R;

import java.util.List;

/**
 * 分享弹窗的宫格：每格一个图标和名称，点击报给 ShareActionListener（宫格 id，位置）
 */
public class ShareGridAdapter extends BaseAdapter {
    private Context context;
    private List<User> users;
    private ShareActionListener actionListener;
    private int gridViewId;

    public ShareGridAdapter(Context context, List<User> users) {
        this.context = context;
        this.users = users;
    }

    public void setActionListener(ShareActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setGridViewId(int gridViewId) {
        this.gridViewId = gridViewId;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public User getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_share_grid, parent, false);
        }
        User user = users.get(position);
        ((ImageView) convertView.findViewById(R.id.iv_share_icon)).setImageResource(user.getUid());
        ((TextView) convertView.findViewById(R.id.tv_share_name)).setText(user.getUsername());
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
