/*
 * Lists any item type in the platform's one-line text row, showing each item's toString(). setList
 * must be called first, because rows inflate with mContext.
 */
package com.drabetro.cloud.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 下拉列表：每行显示条目的文字
 */
public class SpinnerListAdapter<T> extends ListBaseAdapter<T> {
    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position).toString());
        return convertView;
    }
}
