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
        // Value 1 pauses the scroller and 2 resumes it. Any other value leaves it untouched.
        if(value == 1) {
            PageScroller.get(this.activity.getApplicationContext()).pause();
        }
        else {
            if(value != 2) {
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
