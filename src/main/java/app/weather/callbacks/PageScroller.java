/*
 * Keeps one shared pager reference and turns it one page forward on each refresh call, wrapping to
 * the first page, unless paused.
 */
package app.weather.callbacks;

import android.content.Context;
import android.support.v4.view.ViewPager;

/**
 * Moves the main screen's preview pager one page on at each refresh of the update service.
 */
public class PageScroller {
    private static PageScroller instance;

    private ViewPager pager;
    private boolean paused;

    public static synchronized PageScroller get(Context context) {
        if (instance == null) {
            instance = new PageScroller();
        }
        return instance;
    }

    public void attach(ViewPager pager) {
        this.pager = pager;
        // Attaching a new pager also clears any pause left over from the old one.
        paused = false;
    }

    public void refresh() {
        if (paused || pager == null || pager.getAdapter() == null) {
            return;
        }
        int count = pager.getAdapter().getCount();
        if (count > 0) {
            // With 3 pages and page 2 showing, (2 + 1) % 3 gives 0, so the pager wraps to the
            // first page.
            pager.setCurrentItem((pager.getCurrentItem() + 1) % count);
        }
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }
}
