/*
 * Runs MainActivity against WeatherServer after a fresh AppHost.reset, covering the launcher
 * panel, binding to an installed launcher, config handling, the bind retry loop and the pager's
 * automatic advance.
 */
package app.theme.the.photo.girl.unknownjourney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.theme.view.PagerSlidingTabStrip;
import app.weather.callbacks.ConfigResponseListener;
import app.weather.callbacks.PackageStore;
import app.weather.callbacks.PageScroller;
import standin.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Before
    public void setUp() throws Exception {
        AppHost.reset();
    }

    private static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void missingLauncherShowsThePanelWithTheConfigsTextAndButton() throws Exception {
        MainActivity main = launch();
        // With no launcher installed, the panel appears carrying the config's message and button
        // text, and the config's package is saved.
        assertTrue(AppHost.idleUntil(() -> MainActivity.getPanel(main).isShowing()));
        assertEquals(WeatherServer.CONFIG_TXT, ((TextView) MainActivity.getPanel(main).findViewById(R.id.dialog_message)).getText());
        assertEquals(WeatherServer.CONFIG_BTN, ((Button) MainActivity.getPanel(main).findViewById(R.id.dialog_confirm)).getText());
        assertEquals(WeatherServer.CONFIG_PKG, PackageStore.read(main));
    }

    @Test
    public void installedLauncherIsBound() throws Exception {
        PackageInfo launcher = new PackageInfo();
        launcher.packageName = WeatherServer.CONFIG_PKG;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(launcher);
        // Installing the package and mapping its Launcher component to a binder lets the bind
        // succeed; once it connects, service is set and the panel stays hidden.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(WeatherServer.CONFIG_PKG, "Launcher"), new Binder());
        MainActivity main = launch();
        assertTrue(AppHost.idleUntil(() -> main.service != null));
        assertFalse(MainActivity.getPanel(main).isShowing());
    }

    @Test
    public void configMissingAKeySendsNoMessage4ButKeepsThePackage() throws Exception {
        MainActivity main = launch();
        // This config has pkg and btn but no txt; the package is still saved, yet no message 4 is
        // queued.
        new ConfigResponseListener(main).applyConfig(new JSONObject("{\"pkg\":\"some.launcher\",\"btn\":\"Get\"}"));
        assertFalse(MainActivity.getHandler(main).hasMessages(4));
        assertEquals("some.launcher", PackageStore.read(main));
    }

    @Test
    public void bindLoopStopsAtThreeTries() {
        // A saved package that is not installed makes every bind attempt fail.
        PackageStore.save(RuntimeEnvironment.getApplication(), "absent.launcher");
        MainActivity main = launch();
        // Ten seconds of looper time cover every retry; the count stops at three, and no message 2
        // is left waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(3, MainActivity.getRetryCount(main));
        assertFalse(MainActivity.getHandler(main).hasMessages(2));
    }

    @Test
    public void draggingPausesThePageAdvanceAndSettlingResumesIt() {
        MainActivity main = launch();
        // The tab strip's page listener is called directly to play out the scroll states.
        ViewPager pager = main.findViewById(R.id.pager);
        PagerSlidingTabStrip tabs = main.findViewById(R.id.tabs);
        // The first refresh moves from page 0 to 1; while dragging, refresh is paused and the page
        // stays put; settling resumes it, and the next refresh reaches page 2.
        PageScroller.get(main).refresh();
        assertEquals(1, pager.getCurrentItem());
        tabs.pageListener.onPageScrollStateChanged(ViewPager.SCROLL_STATE_DRAGGING);
        PageScroller.get(main).refresh();
        assertEquals(1, pager.getCurrentItem());
        tabs.pageListener.onPageScrollStateChanged(ViewPager.SCROLL_STATE_SETTLING);
        PageScroller.get(main).refresh();
        assertEquals(2, pager.getCurrentItem());
    }
}
