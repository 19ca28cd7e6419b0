/*
 * Shows one text tab per page of a ViewPager inside a horizontal scroll. setViewPager builds the
 * tabs from the adapter and installs the strip's own page listener. That listener records the
 * selected page in currentPosition, recolours and scrolls the tabs, and then forwards each event
 * to the listener given through setOnPageChangeListener. Tab clicks and layout passes go through
 * TabClickListener and TabLayoutLayoutListener, which reach the pager and container through the
 * static accessors.
 */
package app.theme.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.theme.the.photo.girl.unknownjourney.R;
import app.weather.callbacks.TabClickListener;
import app.weather.callbacks.TabLayoutLayoutListener;

/**
 * One tab a page of its ViewPager; the selected tab is highlighted and kept in view.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    /**
     * The outside listener. It may be null, so every forward checks it first.
     */
    public ViewPager.OnPageChangeListener pageListener;
    private final LinearLayout tabsContainer;
    private ViewPager pager;
    private int currentPosition;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Makes the container stretch to the strip's width when the tabs together are narrower.
        setFillViewport(true);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // Takes the pager's single listener slot and replaces any listener already there, so other
        // code must register through setOnPageChangeListener.
        pager.setOnPageChangeListener(new PageListener());
        // Clearing first lets a second call rebuild the tabs instead of appending to them. The
        // pager must already have an adapter.
        tabsContainer.removeAllViews();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            // Padding is in raw pixels and is not scaled by density.
            tab.setPadding(24, 0, 24, 0);
            tab.setOnClickListener(new TabClickListener(this, i));
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // Registered on the strip's view tree, so the listener is notified on each later global
        // layout.
        getViewTreeObserver().addOnGlobalLayoutListener(new TabLayoutLayoutListener(this));
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageListener = listener;
    }

    public static ViewPager getPager(PagerSlidingTabStrip strip) {
        return strip.pager;
    }

    public static LinearLayout getTabsContainer(PagerSlidingTabStrip strip) {
        return strip.tabsContainer;
    }

    public static void selectTab(PagerSlidingTabStrip strip, int position) {
        strip.currentPosition = position;
    }

    /**
     * Highlights the selected tab and scrolls it, moved by offset pixels, into view.
     */
    public static void updateTabs(PagerSlidingTabStrip strip, LinearLayout container, int offset) {
        for (int i = 0; i < container.getChildCount(); i++) {
            ((TextView) container.getChildAt(i)).setTextColor(strip.getResources().getColor(
                    i == strip.currentPosition ? R.color.tab_selected : R.color.tab_text));
        }
        // Guards against a position beyond the tabs that were built, for example before
        // setViewPager or after the page count shrinks.
        if (strip.currentPosition < container.getChildCount()) {
            // Scrolls so the selected tab's left edge plus offset sits at the strip's left. A tab
            // at 300px with offset -50 scrolls to 250.
            strip.scrollTo(container.getChildAt(strip.currentPosition).getLeft() + offset, 0);
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (pageListener != null) {
                pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // The position is stored first because updateTabs reads it.
            selectTab(PagerSlidingTabStrip.this, position);
            updateTabs(PagerSlidingTabStrip.this, tabsContainer, 0);
            if (pageListener != null) {
                pageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (pageListener != null) {
                pageListener.onPageScrollStateChanged(state);
            }
        }
    }
}
