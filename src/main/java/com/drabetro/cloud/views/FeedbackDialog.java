/*
 * Shows a popup of selectable feedback reasons next to a news list item and reports the chosen
 * reasons. The constructor inflates the layout once. showFeedback then builds one chip per reason
 * with createFilterItem and wraps them into rows using measureWidth and isNearScreenEdge. It
 * places the dialog above or below the anchor view with a pointing triangle and shows it. Chip
 * clicks toggle entries in selectedFilters; the filter button click sends them to NNFTracker, then
 * removes the item from the footer list's adapter.
 */
package com.drabetro.cloud.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.ctmediacloud.util.DeviceUtils;
import com.drabetro.hanshan.R;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.netease.youliao.newsfeeds.model.NNFeedbackInfo;
import com.netease.youliao.newsfeeds.report.NNFTracker;
import com.zt.player.CTUtils;

import java.util.ArrayList;
import java.util.List;

public class FeedbackDialog extends Dialog
{

    /**
     * Container that receives one horizontal row LinearLayout per line of chips.
     */
    private LinearLayout infoLayout;

    /**
     * Pixel size of DIMEN_10DP. It serves as each chip's right margin and horizontal padding, and
     * is added to each measured width so row totals include the margin.
     */
    private int itemMargin;

    private int itemHeight;

    private LinearLayout dialogLayout;

    private TextView filterButton;

    private ImageView triangleImage;

    private TextView filterMessage;

    /**
     * Values of the currently selected reasons, in selection order. Shared between chip clicks and
     * the filter button click.
     */
    private List<String> selectedFilters = new ArrayList<>();

    /**
     * List whose adapter loses the reported item; when null, no removal happens.
     */
    private RecyclerViewWithHeaderFooter footer;


    public FeedbackDialog(Context context, int theme, RecyclerViewWithHeaderFooter footer)
    {
        super(context, theme);
        this.footer = footer;
        initViews();
    }

    public FeedbackDialog(Context context, RecyclerViewWithHeaderFooter footer)
    {
        this(context, R.style.custom_dialog,footer);
    }

    private void initViews()
    {
        itemMargin = getContext().getResources().getDimensionPixelSize(R.dimen.DIMEN_10DP);
        itemHeight = getContext().getResources().getDimensionPixelSize(R.dimen.DIMEN_28DP);
        View layout = LayoutInflater.from(getContext()).inflate(
                R.layout.nnfeedbacck_info_dialog_layout, null);
        infoLayout = (LinearLayout) layout.findViewById(R.id.nnf_feedback_info_layout);
        filterButton = (TextView) layout.findViewById(R.id.filter_btn);
        // Gives the filter button a left-to-right gradient in the theme's gradient colours with
        // DIMEN_2DP corners.
        filterButton.setBackground(ShapeUtils.createRectangleGradientDrawable(
                getContext().getResources()
                        .getDimensionPixelSize(R.dimen.DIMEN_2DP),
                TemplateManager.getGradientThemeColor(getContext()),
                GradientDrawable.Orientation.LEFT_RIGHT));

        filterMessage = (TextView) layout.findViewById(R.id.filter_message);
        triangleImage = (ImageView) layout.findViewById(R.id.filter_triangle_image);
        dialogLayout = (LinearLayout) layout.findViewById(R.id.nnf_feedback_dialog_layout);
        dialogLayout.setBackground(ShapeUtils.createRectangleGradientDrawable(
                getContext().getResources()
                        .getDimensionPixelSize(R.dimen.DIMEN_2DP),
                Color.WHITE));
        setContentView(layout);
    }

    /**
     * Does nothing unless the item has a non-empty feedbacks array. Entry 0 is never shown as a
     * chip; it is only the fallback reason sent when the user confirms without selecting anything.
     * With a one-element array no chip row is added, but the dialog is still shown.
     */
    public void showFeedback(final NewItem item, final RecyclerView.ViewHolder holder, View view)
    {
        if (item != null && item.getNnfNewsInfo() != null &&
                item.getNnfNewsInfo().feedbacks != null
                && item.getNnfNewsInfo().feedbacks.length != 0)
        {
            final NNFeedbackInfo[] feedbacks = item.getNnfNewsInfo().feedbacks;
            int lineWidth = 0;
            LinearLayout lineLayout = null;
            // lineWidth accumulates chip widths including the margin. When the total reaches the
            // edge limit, a new row starts and lineWidth restarts at the current chip's width. The
            // i == 1 check creates the first row, since lineLayout is null until then. Example: on
            // a 1080 px screen with 60dp as 180 px the limit is 900; chips of 300, 300 and 350 px
            // reach 950 on the third, so it opens a second row with lineWidth 350.
            for (int i = 1; i < feedbacks.length; i++)
            {
                TextView filterItem = createFilterItem(feedbacks[i]);
                int itemWidth = measureWidth(filterItem);
                lineWidth += itemWidth;
                if (isNearScreenEdge(lineWidth) || i == 1)
                {
                    lineLayout = new LinearLayout(getContext());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, itemHeight);
                    // Each row is itemHeight tall with a DIMEN_12DP gap below it.
                    params.setMargins(0,0,0,
                            getContext().getResources().getDimensionPixelSize(R.dimen.DIMEN_12DP));
                    lineLayout.setLayoutParams(params);
                    lineLayout.setOrientation(LinearLayout.HORIZONTAL);
                    infoLayout.addView(lineLayout);
                    lineWidth = itemWidth;
                }
                lineLayout.addView(filterItem);
            }
            filterButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Dismisses first, then falls back to feedbacks[0].value if nothing was
                    // selected, so the tracker always receives at least one reason.
                    dismiss();
                    if (selectedFilters.size() == 0)
                    {
                        selectedFilters.add(feedbacks[0].value);
                    }
                    NNFTracker.getInstance().trackNewsFeedback(
                            item.getNnfNewsInfo(), selectedFilters.toArray(new String[selectedFilters.size()]));
                    ToastUtils.show(getContext(), getContext().getString(R.string.filter_success));
                    // The item is removed only when footer's adapter is a BaseRecyclerViewAdapter.
                    // The position is read at click time, so insertions or removals made since
                    // binding are taken into account.
                    if(footer!=null&&footer.getAdapter()!=null&&footer.getAdapter() instanceof BaseRecyclerViewAdapter){
                        ((BaseRecyclerViewAdapter)footer.getAdapter()).removeItem(holder.getAdapterPosition());
                    }
                }
            });

            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // Compares the anchor's top edge in screen pixels with half the screen height. In the
            // upper half the dialog goes below the anchor with the triangle above the content.
            // Otherwise the dialog goes above the anchor with the triangle under the content.
            boolean isUpperHalf = location[1] < DeviceUtils.getScreenHeight(getContext()) / 2;
            if (isUpperHalf)
            {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dialogLayout.getLayoutParams();
                params.addRule(RelativeLayout.BELOW, R.id.filter_triangle_image);
                dialogLayout.setLayoutParams(params);
                triangleImage.setImageResource(R.drawable.filter_triangle_down);
            } else
            {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) triangleImage.getLayoutParams();
                params.addRule(RelativeLayout.BELOW, R.id.nnf_feedback_dialog_layout);
                triangleImage.setLayoutParams(params);
                triangleImage.setImageResource(R.drawable.filter_triangle_up);
            }

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) triangleImage.getLayoutParams();
            // measure(0, 0) passes an UNSPECIFIED spec (value 0), so the triangle reports its
            // natural width.
            triangleImage.measure(0, 0);
            // The dialog is inset DIMEN_15DP from each screen edge (see layoutParams.width), so
            // subtracting 15dp turns the anchor's screen x into dialog coordinates. Adding the
            // anchor width and subtracting the triangle width and 4dp puts the triangle's right
            // edge 4dp left of the anchor's right edge. Example: anchor x 900, width 60, triangle
            // 30, 15dp = 45 and 4dp = 12 give 900 - 45 - 30 + 60 - 12 = 873.
            params.leftMargin = location[0] - getContext().getResources().getDimensionPixelSize(R.dimen.DIMEN_15DP) -
                    triangleImage.getMeasuredWidth() +
                    view.getMeasuredWidth() - getContext().getResources()
                    .getDimensionPixelSize(R.dimen.DIMEN_4DP);
            triangleImage.setLayoutParams(params);
            // Shown before the decor view is measured, so its content height is available for
            // placing the dialog above the anchor.
            this.show();
            View decorView = this.getWindow().getDecorView();
            decorView.measure(0, 0);
            int dialogHeight = decorView.getMeasuredHeight();
            WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
            layoutParams.width = DeviceUtils.getScreenWidth(getContext()) -
                    2 * getContext().getResources().getDimensionPixelSize(R.dimen.DIMEN_15DP);
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // With TOP gravity, y comes from the anchor's screen y minus the status bar height. In
            // the upper half y lands just below the anchor's bottom edge; otherwise the dialog's
            // measured height is also subtracted, so its bottom meets the anchor's top.
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            if (isUpperHalf)
            {
                layoutParams.y = location[1] - CTUtils.getStatusBarHeight(getContext()) +
                        view.getMeasuredHeight();
            } else
            {
                layoutParams.y = location[1] - dialogHeight - CTUtils.getStatusBarHeight(getContext());
            }
            this.getWindow().setAttributes(layoutParams);
        }
    }

    /**
     * True once the accumulated row width reaches the screen width minus DIMEN_60DP; that last
     * 60dp is kept free of chips.
     */
    private boolean isNearScreenEdge(int lineWidth)
    {
        return lineWidth >= DeviceUtils.getScreenWidth(getContext()) -
                getContext().getResources().getDimensionPixelSize(R.dimen.DIMEN_60DP);
    }

    /**
     * Measures with an UNSPECIFIED spec in both directions, so the chip reports its full
     * single-line text width before it is attached. Adds itemMargin to cover the chip's right
     * margin.
     */
    private int measureWidth(TextView item)
    {
        int measureSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        item.measure(measureSpec, measureSpec);
        return item.getMeasuredWidth() + itemMargin;
    }

    /**
     * Builds one single-line, end-ellipsized chip for a reason: it shows info.name, while
     * selection tracks info.value. The view's tag holds the selected state as a Boolean, starting
     * FALSE.
     */
    private TextView createFilterItem(final NNFeedbackInfo info)
    {
        final TextView item = new TextView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                itemHeight);
        params.setMargins(0, 0, itemMargin, 0);
        item.setLayoutParams(params);
        item.setPadding(itemMargin, 0, itemMargin, 0);
        item.setGravity(Gravity.CENTER_VERTICAL);
        item.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources()
                .getDimensionPixelSize(R.dimen.DIMEN_14DP));
        setItemSelected(item, false);
        item.setText(info.name);
        item.setMaxLines(1);
        item.setTag(Boolean.FALSE);
        item.setEllipsize(TextUtils.TruncateAt.END);
        item.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Inverts the tag state. The tag is written back only after the list, button text
                // and message have been updated.
                boolean isSelected = !(Boolean) v.getTag();
                setItemSelected(item, isSelected);
                if (isSelected)
                {
                    selectedFilters.add(info.value);
                } else
                {
                    // remove(Object) drops only the first equal string, so reasons sharing a value
                    // each keep their own list entry.
                    selectedFilters.remove(info.value);
                }
                // The button reads filter with no selection and confirm otherwise.
                filterButton.setText(selectedFilters.size() == 0 ? R.string.filter :
                        R.string.confirm);
                // The resource string is formatted with the selection count. Its "<font color=>"
                // placeholder is then filled with the second theme gradient colour before
                // Html.fromHtml renders it. With no selection the plain filter_message string is
                // shown instead.
                String filterMsg = String.format(getContext()
                                .getString(R.string.select_filter_reason),
                        selectedFilters.size()).replace("<font color=>",
                        "<font color=\"" + TemplateManager.getGradientThemeColor(
                                getContext())[1] + "\">");
                if (selectedFilters.size() == 0)
                {
                    filterMessage.setText(R.string.filter_message);
                } else
                {
                    filterMessage.setText(Html.fromHtml(filterMsg));
                }
                v.setTag(isSelected);
            }
        });
        return item;
    }

    /**
     * Selected chips use the second gradient colour for text and, together with white, for a
     * DIMEN_1DP bordered shape. Unselected chips use color_333333 text on a color_f6f6f6 fill.
     * Both keep DIMEN_2DP corners.
     */
    private void setItemSelected(TextView item, boolean selected)
    {
        if (selected)
        {
            int[] gradient = TemplateManager.getGradientThemeColor(getContext());
            item.setTextColor(gradient[1]);
            item.setBackground(ShapeUtils.createRectangleGradientDrawableWithBorder(getContext()
                    .getResources().getDimensionPixelSize(R.dimen.DIMEN_2DP), gradient[1], Color.WHITE,
                    getContext().getResources()
                    .getDimensionPixelSize(R.dimen.DIMEN_1DP)));
        } else
        {
            item.setTextColor(getContext().getResources().getColor(R.color.color_333333));
            item.setBackground(ShapeUtils.createRectangleGradientDrawable(getContext()
                    .getResources().getDimensionPixelSize(R.dimen.DIMEN_2DP),
                    getContext().getResources().getColor(R.color.color_f6f6f6)));
        }
    }
}
