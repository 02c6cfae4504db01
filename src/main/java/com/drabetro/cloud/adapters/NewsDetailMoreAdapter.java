/*
 * Shows the news detail's extra actions as a grid of text cells, each holding the action string at
 * its position. A cell view is inflated once and then reused through convertView, and only its
 * label is reset on each bind.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.hanshan.R;

import java.util.List;

/**
 * Grid of the news detail's "more" actions, one label per cell.
 */
public class NewsDetailMoreAdapter extends ListBaseAdapter<String> {

    public NewsDetailMoreAdapter(Context context, List<String> actions) {
        // The context must be set here, since getItemView inflates with mContext.
        setList(context, actions);
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_newsdetail_more, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.newsdetail_more_name)).setText(getItem(position));
        return convertView;
    }
}
