/*
 * A PopupWindow that shows a list, built by template hooks. The constructor calls init, which
 * inflates getLayoutId, sets a wrap-content width, a 165dp height and the getBackgroundRes
 * background, and attaches the adapter from createAdapter. Subclasses override these hooks to
 * change the look. The adapter is handed a list only through setItems, and item clicks go to the
 * listener given to setOnItemClickListener.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.drabetro.cloud.adapters.ListBaseAdapter;
import com.drabetro.cloud.adapters.SpinnerListAdapter;
import com.drabetro.hanshan.R;

import java.util.List;

public class SpinnerPopupWindow<T> extends PopupWindow {
    protected Context context;
    protected List<T> items;
    protected ListView listView;
    protected ListBaseAdapter adapter;

    public SpinnerPopupWindow(Context context, List<T> items) {
        super(context);
        this.context = context;
        this.items = items;
        // init runs inside the constructor, so an overriding hook runs before the subclass's own
        // fields are set.
        init();
    }

    protected void init() {
        View view = LayoutInflater.from(context).inflate(getLayoutId(), null);
        setContentView(view);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(context.getResources().getDimensionPixelOffset(R.dimen.DIMEN_165DP));
        setFocusable(true);
        setBackgroundDrawable(context.getResources().getDrawable(getBackgroundRes()));

        // The layout from getLayoutId must contain a ListView with the id listview.
        listView = (ListView) view.findViewById(R.id.listview);

        adapter = createAdapter();
        listView.setAdapter(adapter);
    }

    protected ListBaseAdapter createAdapter() {
        return new SpinnerListAdapter();
    }

    public void setItems(List<T> items) {
        // A null list is ignored, and the previous list stays shown.
        if (items == null) return;
        this.items = items;
        // The adapter is given this list and then told to redraw.
        adapter.setList(context, this.items);
        adapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    protected int getLayoutId() {
        return R.layout.cms_spinner_popwindow;
    }

    protected int getBackgroundRes() {
        return R.drawable.shape_rectangle_dddddd;
    }
}
