/*
 * Shows a swipeable preview of the theme's images with one tab per page, fetches a remote config,
 * and binds to a remote service in the package that PackageStore holds. Config results and handler
 * messages reach the activity through the static getters and setters, which let the callback
 * classes read and change pkg, btnText, txt and retryCount. The panel either opens the store page
 * for pkg or closes. onDestroy undoes what onCreate started: pending messages, the page scroller
 * and the service binding.
 */
package app.theme.the.photo.girl.unknownjourney;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import app.theme.view.PagerSlidingTabStrip;
import app.weather.callbacks.AppDialog;
import app.weather.callbacks.ConfigErrorListener;
import app.weather.callbacks.ConfigResponseListener;
import app.weather.callbacks.IRemoteService;
import app.weather.callbacks.MainHandler;
import app.weather.callbacks.PackageStore;
import app.weather.callbacks.PageChangeListener;
import app.weather.callbacks.PageScroller;
import app.weather.callbacks.ServiceConnectionListener;

/**
 * The launcher activity: previews the theme and checks that the launcher it needs is installed.
 */
public class MainActivity extends Activity {
    private static final boolean DEBUG = false;
    /**
     * Sets the page order of the preview pager. PreviewAdapter takes its page count from this
     * array, so preview_titles must have at least as many entries.
     */
    private static final int[] PREVIEWS = {
            R.drawable.wallpaper, R.drawable.widget_bg_1, R.drawable.widget_bg_2, R.drawable.widget_bg_3};

    public IRemoteService service;
    private MainHandler handler;
    private ServiceConnectionListener connection;
    private AppDialog panel;
    private String pkg;
    private String btnText;
    private String txt;
    private int retryCount;
    private boolean bound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // May be null. bindService then does nothing, and the store link is built from whatever
        // pkg holds when it is tapped.
        pkg = PackageStore.read(this);
        handler = new MainHandler(this);
        connection = new ServiceConnectionListener(this);
        panel = new AppDialog(this);
        panel.setButtons(view -> openStorePage(), view -> panel.dismiss());

        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new PreviewAdapter(this, getResources().getStringArray(R.array.preview_titles)));
        PagerSlidingTabStrip tabs = findViewById(R.id.tabs);
        tabs.setViewPager(pager);
        tabs.setOnPageChangeListener(new PageChangeListener(this));
        PageScroller.get(this).attach(pager);

        // A GET with a null JSON body. The response and error listeners run later on the main
        // thread, after onCreate has returned.
        ThemeApplication.getRequestQueue().add(new JsonObjectRequest(Request.Method.GET,
                getString(R.string.config_url), (org.json.JSONObject) null,
                new ConfigResponseListener(this), new ConfigErrorListener(this)));
        // Queues message 2 for MainHandler right away. It is handled on a later pass of the main
        // loop, not inside onCreate.
        handler.sendEmptyMessage(2);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        // Hands PageScroller null in place of the pager attached in onCreate.
        PageScroller.get(this).attach(null);
        // Unbinding a connection that was never bound throws IllegalArgumentException, hence the
        // flag check.
        if (bound) {
            unbindService(connection);
        }
        super.onDestroy();
    }

    public void bindService() {
        if (pkg == null) {
            return;
        }
        // The action is the interface's class name, and setPackage makes the intent explicit,
        // which bindService requires on Android 5.0 and later.
        Intent intent = new Intent(IRemoteService.class.getName());
        intent.setPackage(pkg);
        // OR-ing keeps bound true once any attempt has succeeded, so a later failed retry cannot
        // make onDestroy skip the unbind.
        bound = bindService(intent, connection, Context.BIND_AUTO_CREATE) || bound;
    }

    /**
     * Tied to the panel's confirm button in onCreate. The cancel button only dismisses the panel.
     */
    private void openStorePage() {
        panel.dismiss();
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
    }

    public static MainHandler getHandler(MainActivity activity) {
        return activity.handler;
    }

    public static String getPkg(MainActivity activity) {
        return activity.pkg;
    }

    public static void setPkg(MainActivity activity, String pkg) {
        activity.pkg = pkg;
    }

    public static String getBtnText(MainActivity activity) {
        return activity.btnText;
    }

    public static void setBtnText(MainActivity activity, String btnText) {
        activity.btnText = btnText;
    }

    public static String getTxt(MainActivity activity) {
        return activity.txt;
    }

    public static void setTxt(MainActivity activity, String txt) {
        activity.txt = txt;
    }

    public static AppDialog getPanel(MainActivity activity) {
        return activity.panel;
    }

    /**
     * Only checkReady changes this value, by one per call, and nothing here resets it.
     */
    public static int getRetryCount(MainActivity activity) {
        return activity.retryCount;
    }

    /**
     * Counts one bind attempt.
     */
    public static void checkReady(MainActivity activity) {
        activity.retryCount++;
    }

    /**
     * Always returns false as written, because DEBUG is a compile-time constant.
     */
    public static boolean isDebug() {
        return DEBUG;
    }

    /**
     * One page a preview image of the theme.
     */
    private static class PreviewAdapter extends PagerAdapter {
        private final Context context;
        private final String[] titles;

        PreviewAdapter(Context context, String[] titles) {
            this.context = context;
            this.titles = titles;
        }

        @Override
        public int getCount() {
            return PREVIEWS.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Throws if titles is shorter than PREVIEWS, since the page count comes from PREVIEWS.
            return titles[position];
        }

        @Override
        public Object instantiateItem(android.view.ViewGroup container, int position) {
            // Makes a fresh ImageView per page. The view itself is the key returned to ViewPager,
            // which is why isViewFromObject compares by identity and destroyItem casts it back to
            // a View.
            ImageView image = new ImageView(context);
            image.setImageResource(PREVIEWS[position]);
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(android.view.ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
