package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drabetro.hanshan.R;

import java.util.List;

/**
 * Grid of the news detail's "more" actions, one label per cell.
 */
public class NewsDetailMoreAdapter extends BaseAdapter {
    private Context context;
    private List<String> actions;

    public NewsDetailMoreAdapter(Context context, List<String> actions) {
        this.context = context;
        this.actions = actions;
    }

    @Override
    public int getCount() {
        return actions.size();
    }

    @Override
    public String getItem(int position) {
        return actions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_newsdetail_more, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.newsdetail_more_name)).setText(getItem(position));
        return convertView;
    }
}
