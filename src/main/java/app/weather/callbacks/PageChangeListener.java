package app.weather.callbacks;

import android.support.v4.view.ViewPager;

import app.theme.the.photo.girl.unknownjourney.MainActivity;

/**
 * Maps paging state values onto the page scroller.
 */
public class PageChangeListener implements ViewPager.OnPageChangeListener {
    final MainActivity activity;

    public PageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int value) {
        // Dragging pauses the scroller and settling resumes it. Any other value leaves it
        // untouched.
        if(value == ViewPager.SCROLL_STATE_DRAGGING) {
            PageScroller.get(this.activity.getApplicationContext()).pause();
        }
        else {
            if(value != ViewPager.SCROLL_STATE_SETTLING) {
                return;
            }

            PageScroller.get(this.activity.getApplicationContext()).resume();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int value) {
    }
}
