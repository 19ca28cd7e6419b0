package app.weather.callbacks;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.ViewTreeObserver;

import app.theme.view.PagerSlidingTabStrip;

public class TabLayoutLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final PagerSlidingTabStrip strip;

    public TabLayoutLayoutListener(PagerSlidingTabStrip strip) {
        this.strip = strip;
    }

    @SuppressLint("NewApi") @Override
    public void onGlobalLayout() {
        // Runs once because it unregisters itself first. Below API 16, only the older
        // removeGlobalOnLayoutListener exists.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            this.strip.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        else {
            this.strip.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }

        // Done after layout so the tabs have sizes when the current pager item is selected and the
        // tabs are updated.
        PagerSlidingTabStrip.selectTab(this.strip, PagerSlidingTabStrip.getPager(this.strip).getCurrentItem());
        PagerSlidingTabStrip.updateTabs(this.strip, PagerSlidingTabStrip.getTabsContainer(this.strip),
                0);
    }
}
