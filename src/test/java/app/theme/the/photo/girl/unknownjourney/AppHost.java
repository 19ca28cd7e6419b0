/*
 * Drives the app under Robolectric the way a device would. It clears the app's static state,
 * places widgets through a shadow manager that fans each provider update out to every widget,
 * supplies a location fix and a battery level, and runs the intents queued for ThemeUpdateService.
 * Tests call reset first, then place widgets and call runServices; idleUntil waits for work
 * finished off the main thread.
 */
package app.theme.the.photo.girl.unknownjourney;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.survivingwithandroid.weather.lib.WeatherClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import app.weather.callbacks.PageScroller;
import app.weather.callbacks.SettingsUtil;
import app.weather.callbacks.WeatherHolder;
import app.weather.callbacks.WidgetCounter;
import standin.WeatherServer;

/**
 * The host that the app runs in under Robolectric: the home screen that places the widgets and
 * the system that runs the services the app starts. start() is the README's start command (not
 * part of the test run); the tests use its helpers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
    /**
     * One controller serves the whole run: it is created from the first intent and reused, so
     * every later intent reaches the same service instance, and reset sets it back to null.
     */
    private static ServiceController<ThemeUpdateService> service;

    /** The home screen's widget service: an update for a provider goes to each of its widgets. */
    @Implements(AppWidgetManager.class)
    public static class WidgetService extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Looks up every widget id of the provider and updates them all with the same views.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    /** Starts the stand-in server and clears what a previous run left in the app's statics. */
    public static void reset() throws IOException {
        WeatherServer.start();
        // Each field set here is static, so it outlives a single test; it is put back to its first
        // value so that no test sees the bitmaps, canvases, counters or singletons left by the one
        // before.
        ReflectionHelpers.setStaticField(WeatherWidgetProvider.class, "loadState", WeatherWidgetProvider.WeatherState.UNKOWN);
        ReflectionHelpers.setStaticField(WeatherWidgetProvider.class, "lastLocation", "");
        for (Class<?> provider : new Class<?>[] {WeatherWidgetProvider.class, BatteryWidgetProvider.class, SecondaryWidgetProvider.class}) {
            ReflectionHelpers.setStaticField(provider, "widgetBitmap", null);
        }
        ReflectionHelpers.setStaticField(WeatherWidgetProvider.class, "widgetCanvas", null);
        ReflectionHelpers.setStaticField(SecondaryWidgetProvider.class, "widgetCanvas", null);
        ReflectionHelpers.setStaticField(WeatherWidgetProvider.class, "intentInitialized", false);
        ReflectionHelpers.setStaticField(BatteryWidgetProvider.class, "canvas", null);
        // Clearing these instances makes the next WeatherHolder and PageScroller lookup build
        // fresh objects.
        ReflectionHelpers.setStaticField(WeatherHolder.class, "instance", null);
        ReflectionHelpers.setStaticField(WidgetCounter.class, "widgetCount", 0);
        ReflectionHelpers.setStaticField(PageScroller.class, "instance", null);
        service = null;
    }

    /** Places a widget as the home screen does: the provider is enabled and updated. */
    public static int placeWidget(Class<? extends AppWidgetProvider> provider, int layout) {
        Application app = RuntimeEnvironment.getApplication();
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        // The enable broadcast goes out only for a provider's first widget, and only once the
        // shadow manager reports widgets as enabled.
        if (manager.getAppWidgetIds(new ComponentName(app, provider)).length == 0
                && (boolean) ReflectionHelpers.getStaticField(ShadowAppWidgetManager.class, "isWidgetsEnabled")) {
            // Robolectric enables only the first provider placed; the home screen enables each.
            ReflectionHelpers.callConstructor(provider).onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
        }
        return shadowOf(manager).createWidget(provider, layout);
    }

    /** Gives the device a fresh location fix there, from the provider that WeatherLib asks for. */
    public static void placeDevice(double latitude, double longitude) {
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService("location");
        // The library's own default criteria pick the same provider the weather client will read,
        // so the fix lands where the client looks.
        String provider = locations.getBestProvider(WeatherClient.createDefaultCriteria(), true);
        Location fix = new Location(provider);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(SystemClock.elapsedRealtime());
        shadowOf(locations).setLastKnownLocation(provider, fix);
    }

    /** Runs, as the system would, each intent that the app has started ThemeUpdateService with. */
    public static ThemeUpdateService runServices() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Polling again after each command also picks up intents that the service started while
        // handling the previous one.
        for (Intent intent; (intent = app.getNextStartedService()) != null; ) {
            if (service == null) {
                service = Robolectric.buildService(ThemeUpdateService.class, intent).create();
            }
            service.withIntent(intent).startCommand(0, 0);
            // Idling runs the work the command posted to the main looper before the next intent is
            // taken.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return service == null ? null : service.get();
    }

    /** Lets the main looper run until the condition holds or five seconds have passed. */
    public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        // This allows up to 100 rounds with a 50 ms sleep, about 5 seconds; the sleep gives
        // background threads time to finish, and the idle then runs the callbacks they posted.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return condition.getAsBoolean();
    }

    @Test
    public void start() throws Exception {
        reset();
        Application app = RuntimeEnvironment.getApplication();
        SettingsUtil.saveLocation(app.getContentResolver(), "Oslo,3143244");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the panel is showing, since the panel's text comes from the config that
        // WeatherServer serves.
        idleUntil(() -> MainActivity.getPanel(main).isShowing());
        File dir = new File("target/screenshots");
        dir.mkdirs();
        Bitmap screen = draw(main.getWindow().getDecorView(), 320, 470);
        // The panel is its own window, so drawing the activity's decor view leaves it out and it
        // must be drawn separately.
        Bitmap panel = draw(MainActivity.getPanel(main).getWindow().getDecorView(), 280, 160);
        // At x 20 the panel is centred: (320 - 280) / 2 = 20.
        new Canvas(screen).drawBitmap(panel, 20, 155, null);
        save(screen, new File(dir, "main.png"));
        int weather = placeWidget(WeatherWidgetProvider.class, R.layout.widget_main);
        int clock = placeWidget(SecondaryWidgetProvider.class, R.layout.widget_main_2);
        int battery = placeWidget(BatteryWidgetProvider.class, R.layout.widget_main_3);
        // This sticky battery broadcast carries level 80 of scale 100, which BatteryMonitor turns
        // into 80 percent.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80).putExtra("scale", 100));
        runServices();
        // Each row pairs a widget id with the id of the image view in its layout that holds the
        // drawn bitmap.
        int[][] widgets = {{weather, R.id.widget}, {clock, R.id.widget_2}, {battery, R.id.widget_3}};
        String[] names = {"widget_weather.png", "widget_clock.png", "widget_battery.png"};
        for (int i = 0; i < widgets.length; i++) {
            View view = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgets[i][0]);
            ImageView image = view.findViewById(widgets[i][1]);
            // The cast holds because the widget image is set as a bitmap, and that bitmap is saved
            // as it was drawn.
            save(((BitmapDrawable) image.getDrawable()).getBitmap(), new File(dir, names[i]));
        }
    }

    private static Bitmap draw(View view, int width, int height) {
        // The view has to be measured with exact sizes and laid out before drawing; a view that
        // has not been measured and laid out has zero size and draws nothing.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void save(Bitmap bitmap, File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }
}
