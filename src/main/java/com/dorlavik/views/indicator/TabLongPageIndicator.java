/*
 * Shows a horizontally scrolling row of text tabs built from the pager adapter's page titles.
 * setViewPager rebuilds the row and registers the indicator as the pager's listener. A tap on a
 * tab calls setCurrentItem, and the pager answers with onPageSelected. That call goes to
 * setCurrentTab, which restyles every tab and posts a scroll that centres the chosen tab.
 */
package com.dorlavik.views.indicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A scrolling row of tabs, one per page of a ViewPager, titled by the adapter's page titles.
 * Tapping a tab shows its page; the current page's tab is marked and scrolled into view. Tabs
 * share out the width when they fit.
 */
public class TabLongPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private static final int TEXT_COLOR = 0xFF666666;
    private static final int SELECTED_TEXT_COLOR = 0xFF1E88E5;
    private static final int SELECTED_BACKGROUND = 0x191E88E5;

    /**
     * Single child of the scroll view that holds one TextView per page. setCurrentTab casts every
     * child to TextView, which holds because only setViewPager adds children.
     */
    private final LinearLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * The scroll that is still pending, kept so that a newer selection can cancel it.
     */
    private Runnable mTabSelector;

    public TabLongPageIndicator(Context context) {
        this(context, null);
    }

    public TabLongPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // With fillViewport the tab row is stretched to the scroll view's width when the tabs are
        // narrower. The weight of 1 on each tab then shares out the extra space equally; when the
        // tabs are wider, they keep their wrap_content widths and the row scrolls.
        setFillViewport(true);
        mTabLayout = new LinearLayout(context);
        mTabLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);

        // Old tabs are dropped so that calling this again, or with a different pager, does not
        // pile up tabs.
        mTabLayout.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // A null adapter gives no tabs, so getPageTitle below is only reached when the adapter
        // exists.
        int count = adapter == null ? 0 : adapter.getCount();
        float density = getResources().getDisplayMetrics().density;
        int hPadding = (int) (16 * density);
        int vPadding = (int) (10 * density);
        for (int i = 0; i < count; i++) {
            // The loop index is copied into a final local so that each click listener keeps its
            // own page number.
            final int index = i;
            CharSequence title = adapter.getPageTitle(i);
            TextView tab = new TextView(getContext());
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(hPadding, vPadding, hPadding, vPadding);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This does not style the tab directly; the pager's onPageSelected callback
                    // leads to setCurrentTab.
                    mViewPager.setCurrentItem(index);
                }
            });
            mTabLayout.addView(tab, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        // Marks the pager's current page straight away, because no onPageSelected arrives for the
        // starting page.
        setCurrentTab(viewPager.getCurrentItem());
        requestLayout();
    }

    private void setCurrentTab(int position) {
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            TextView tab = (TextView) mTabLayout.getChildAt(i);
            boolean selected = i == position;
            tab.setSelected(selected);
            tab.setTextColor(selected ? SELECTED_TEXT_COLOR : TEXT_COLOR);
            // A colour of 0 is fully transparent, which removes the highlight from tabs that are
            // not selected.
            tab.setBackgroundColor(selected ? SELECTED_BACKGROUND : 0);
            if (selected) {
                scrollToTab(tab);
            }
        }
    }

    /**
     * Centres the tab once the row has been laid out.
     */
    private void scrollToTab(final View tab) {
        // Cancels a scroll that has not run yet, so that after quick changes only the last
        // selected tab is scrolled to.
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
        mTabSelector = new Runnable() {
            @Override
            public void run() {
                // The tab's position and width are read when the posted runnable runs, after
                // layout. For a 400 px view and a tab 100 px wide at left 500, the scroll target
                // is 500-150 = 350, which puts the tab's centre (550) at the view's middle.
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                mTabSelector = null;
            }
        };
        post(mTabSelector);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
