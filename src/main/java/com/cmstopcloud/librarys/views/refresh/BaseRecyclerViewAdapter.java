/*
 * Keeps the list a RecyclerView adapter shows; the item count follows the list's current size, and
 * a null list counts as empty.
 */
package com.cmstopcloud.librarys.views.refresh;

import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * 列表数据的 RecyclerView 适配器，子类负责创建与绑定条目
 */
public abstract class BaseRecyclerViewAdapter<T, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {
    protected List<T> list;

    public BaseRecyclerViewAdapter(List<T> list) {
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * 移除 position 处的条目并通知列表
     */
    public void removeItem(int position) {
        // The list changes before notifyItemRemoved so that the count the view reads afterwards
        // already matches.
        list.remove(position);
        notifyItemRemoved(position);
    }
}
