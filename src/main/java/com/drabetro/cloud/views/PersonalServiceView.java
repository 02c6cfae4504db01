/*
 * Displays a paged grid of personal service entries with a dot indicator. setList stores the list,
 * turning null into an empty list, and setupDots works out the page count and builds the dots.
 * populatePages then creates one grid page per index and hands them to the ViewPager adapter; it
 * must run after setupDots because it reads pageCount. Page changes move the highlighted dot and
 * update currentPage, which item clicks use to turn a grid position into a list index. Clicks go
 * to one PersonalServiceClickListener, either as an entry click or, for the cell after the last
 * entry, as a more click.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drabetro.cloud.adapters.PersonalViewPagerAdapter;
import com.drabetro.cloud.adapters.PersonalServiceGridAdapter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.PersonalServiceItemEntity;
import com.drabetro.hanshan.R;

import java.util.ArrayList;
import java.util.List;

public class PersonalServiceView extends LinearLayout {
    private ViewPager viewPager;
    private List<View> pageViews;
    private LinearLayout dotsLayout;
    private List<PersonalServiceItemEntity> dataList;
    private int pageSize = 8;// 每页最多显示8个项目
    private int pageCount;
    private Context context;
    /**
     * Index of the page whose dot is highlighted. Each setList resets it to 0 and only setCurDot
     * changes it afterwards, so it also drives the index calculation in item clicks.
     */
    private int currentPage;
    /**
     * Created only when there are at least two pages. With a single page the indicator is hidden
     * and this array is not rebuilt.
     */
    private ImageView[] dots;
    private PersonalServiceClickListener clickListener;

    public void setList(List<PersonalServiceItemEntity> dataItemList) {
        this.dataList = dataItemList;
        if (dataList == null) {
            dataList = new ArrayList<PersonalServiceItemEntity>();
        }
        setupDots();
        populatePages();
    }

    private void populatePages() {
        // Each setList rebuilds the pages from scratch and sets a new adapter, so the grids always
        // read the current dataList.
        pageViews = new ArrayList<View>();
        for (int i = 0; i < pageCount; i++) {
            pageViews.add(createPageView(i));
        }
        viewPager.setAdapter(new PersonalViewPagerAdapter(pageViews));
    }

    public PersonalServiceView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.personal_viewpager, this);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        dotsLayout = (LinearLayout) findViewById(R.id.view_pager_dots);
        // The divider is tinted with the theme color once, at construction.
        findViewById(R.id.vertical_line).setBackgroundColor(ActivityUtils.getThemeColor(getContext()));
    }

    private void setupDots() {
        pageSize = 8;
        currentPage = 0;
        // size / 8 + 1 gives at least one page and always room for index dataList.size(), which
        // onItemClick maps to onMoreClick. For example, 7 items give 1 page
        // with the extra cell at index 7; 8 items give 2 pages with it at index 8 on page 2.
        pageCount = dataList.size() / pageSize + 1;
        int dotSize = getResources().getDimensionPixelSize(R.dimen.DIMEN_5DP);
        int margin = getResources().getDimensionPixelOffset(R.dimen.DIMEN_3DP);
        if (pageCount > 0) {
            // Old dots are cleared before rebuilding, so repeated setList calls do not pile up
            // indicators.
            dotsLayout.removeAllViews();
            if (1 == pageCount) {
                dotsLayout.setVisibility(View.GONE);
            } else if (1 < pageCount) {
                dotsLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < pageCount; i++) {
                    ImageView dot = new ImageView(context);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dotSize, dotSize);
                    // The bottom margin is three dot sizes, for example 15dp below a 5dp dot.
                    lp.setMargins(margin, 0, margin, dotSize * 3);
                    dot.setBackgroundResource(R.drawable.personalpoit);
                    dotsLayout.addView(dot, lp);
                }
            }
            if (pageCount == 1) {
                // With one page, neither the dots array nor the page change listener is set up, so
                // setCurDot is never triggered.
                return;
            }
            dots = new ImageView[pageCount];
            for (int i = 0; i < pageCount; i++) {
                dots[i] = (ImageView) dotsLayout.getChildAt(i);
            }
            // mutate gives this dot its own drawable state, so the theme color filter does not
            // tint other users of the same resource.
            Drawable drawable = context.getResources().getDrawable(R.drawable.doc).mutate();
            drawable.setColorFilter(ActivityUtils.getThemeColor(context), PorterDuff.Mode.SRC_ATOP);
            dots[currentPage].setBackgroundDrawable(drawable);
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrollStateChanged(int state) {

                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    setCurDot(position);
                }

            });
        }
    }

    private void setCurDot(int positon) {
        // Ignores positions outside 0 to pageCount - 1 and reselection of the page already
        // highlighted.
        if (positon < 0 || positon > pageCount - 1 || currentPage == positon) {
            return;
        }
        // Every dot is reset to the plain drawable before the new one is tinted, so exactly one
        // dot ends up highlighted.
        for (int i = 0; i < dots.length; i++) {
            dots[i].setBackgroundResource(R.drawable.personalpoit);
        }
        dots[positon].setEnabled(false);
        dots[currentPage].setEnabled(true);
        Drawable drawable = context.getResources().getDrawable(R.drawable.doc).mutate();
        drawable.setColorFilter(ActivityUtils.getThemeColor(context), PorterDuff.Mode.SRC_ATOP);
        dots[positon].setBackgroundDrawable(drawable);
        currentPage = positon;
    }

    private View createPageView(int page) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.personal_viewpager_gridview, null);
        GridView gridView = (GridView) view.findViewById(R.id.persoanl_grid_view);
        // Each grid adapter gets the full list together with its page index and the page size of
        // 8.
        gridView.setAdapter(new PersonalServiceGridAdapter(context, dataList, page, pageSize));
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses currentPage rather than the page this grid was built for. For example,
                // position 2 gives 2 + 1 * 8 = 10 once setCurDot has set currentPage to 1.
                int index = position + currentPage * pageSize;
                if (null == clickListener) {
                    return;
                }
                // Indices below the list size map to entries, and an index equal to the size maps
                // to the more action; anything beyond is ignored. With 10 items, index 10 calls
                // onMoreClick and index 11 does nothing.
                if (index <= dataList.size() - 1) {
                    clickListener.onServiceItemClick(view, index, dataList.get(index));
                } else if (index == dataList.size()){
                    clickListener.onMoreClick();
                }
            }
        });
        return view;
    }

    public void setOnItemClickListener(PersonalServiceClickListener listener){
        clickListener = listener;
    }

    public interface PersonalServiceClickListener {
        void onServiceItemClick(View view, int index, PersonalServiceItemEntity item);
        void onMoreClick();
    }
}
