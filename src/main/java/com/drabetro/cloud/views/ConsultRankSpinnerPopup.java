/*
 * Changes the shared spinner popup so its height follows its content instead of the fixed 165dp,
 * uses a background with rounded corners, and draws its rows with its own adapter. Each row shows
 * the item's toString text in 13dp, using a colour from the resources.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.drabetro.cloud.adapters.ListBaseAdapter;
import com.drabetro.hanshan.R;

import java.util.List;

public class ConsultRankSpinnerPopup<T> extends SpinnerPopupWindow {
    public ConsultRankSpinnerPopup(Context context, List items) {
        super(context, items);
    }

    @Override
    protected ListBaseAdapter createAdapter() {
        // This is called from the superclass's init during construction, before any field of this
        // class is assigned.
        return new RankSpinnerAdapter();
    }

    @Override
    protected void init() {
        // super.init inflates the view and builds the adapter first, and then the height set there
        // is replaced with wrap-content.
        super.init();
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cms_spinner_popwindow;
    }

    @Override
    protected int getBackgroundRes() {
        return R.drawable.shape_rectangle_dddddd_corners;
    }


    private class ViewHolder {
        private TextView textView;
    }

    class RankSpinnerAdapter extends ListBaseAdapter {
        /**
         * Reuses a recycled row by reading its ViewHolder from the tag, and only inflates a new
         * row when view is null.
         */
        @Override
        protected View getItemView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.consult_rank_spinner_item, null);
                holder.textView = (TextView) view.findViewById(R.id.text1);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            holder.textView.setText(getItem(i).toString());
            // The text size and colour are set again on every bind, so a recycled row never keeps
            // other styling.
            holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            holder.textView.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            return view;
        }
    }
}
