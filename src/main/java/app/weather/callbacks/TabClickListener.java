package app.weather.callbacks;

import android.view.View;

import app.theme.view.PagerSlidingTabStrip;

public class TabClickListener implements View.OnClickListener {
    final PagerSlidingTabStrip strip;
    final int position;

    public TabClickListener(PagerSlidingTabStrip strip, int position) {
        this.strip = strip;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Moves the pager first, then passes the position to pageListener's onPageScrollStateChanged if a listener is
        // set.
        PagerSlidingTabStrip.getPager(this.strip).setCurrentItem(this.position);
        if(this.strip.pageListener != null) {
            this.strip.pageListener.onPageScrollStateChanged(this.position);
        }
    }
}
