/*
 * Splits one list of services into fixed-size grid pages, one adapter per page, and position p on
 * page n maps to list index n*pageSize+p. The slot just past the last service is the "more" cell:
 * getItem returns null for it, and getView draws it from local resources. Because views are
 * recycled, every bind resets both the icon and the label.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.PersonalServiceItemEntity;
import com.drabetro.hanshan.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 一页服务格子：列表中第 page 页的 pageSize 项，列表之后（下标 size()）是“更多”格
 */
public class PersonalServiceGridAdapter extends BaseAdapter {
    private Context context;
    private List<PersonalServiceItemEntity> list;
    private int start;
    private int count;

    public PersonalServiceGridAdapter(Context context, List<PersonalServiceItemEntity> list, int page, int pageSize) {
        this.context = context;
        this.list = list;
        // Example with 10 services and pageSize 8: page 0 starts at 0 and has 8 cells. Page 1
        // starts at 8 and has min(8, 11-8) = 3 cells, namely indices 8 and 9 plus the more cell at
        // 10.
        start = page * pageSize;
        // 含“更多”格在内共 size() + 1 格
        count = Math.min(pageSize, list.size() + 1 - start);
    }

    @Override
    public int getCount() {
        return count;
    }

    /**
     * “更多”格为 null
     */
    @Override
    public PersonalServiceItemEntity getItem(int position) {
        int index = start + position;
        return index < list.size() ? list.get(index) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are list indices, so the more cell's id is list.size().
        return start + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.personal_service_grid_item, parent, false);
        }
        ImageView icon = (ImageView) convertView.findViewById(R.id.personal_service_icon);
        TextView name = (TextView) convertView.findViewById(R.id.personal_service_name);
        PersonalServiceItemEntity item = getItem(position);
        if (item == null) {
            // Cancelling any pending load stops a recycled view from later receiving the icon of
            // the service it showed before.
            ImageLoader.getInstance().cancelDisplayTask(icon);
            icon.setImageResource(R.drawable.personal_service_more);
            name.setText(R.string.personal_service_more);
        } else {
            // Icons load through the shared ImageLoader with caching and a corner radius of 0.
            ImageLoader.getInstance().displayImage(item.getIcon(), icon, ImageOptionsUtils.getListOptions(0));
            name.setText(item.getName());
        }
        return convertView;
    }
}
