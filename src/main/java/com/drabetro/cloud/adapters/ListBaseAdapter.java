/*
 * Base for list adapters: setList stores the context and data, count and items come from that
 * list, an item's id is its position, and each row view comes from the subclass's getItemView.
 * Call setList before rows are built, because the subclasses here inflate rows with mContext.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类：保存数据，行视图交给子类
 */
public abstract class ListBaseAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mList;

    /**
     * Replaces the data without calling notifyDataSetChanged, so an attached view refreshes only
     * when notified separately.
     */
    public void setList(Context context, List<T> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }

    protected abstract View getItemView(int position, View convertView, ViewGroup parent);
}
