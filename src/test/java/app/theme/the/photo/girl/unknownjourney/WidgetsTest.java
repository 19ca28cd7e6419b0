/*
 * Robolectric tests for the home-screen widgets. Each test places a widget through AppHost and
 * runs the app's services. It then checks the provider's state and the text it drew, along with
 * the services, alarms and activities it starts or stops. Providers draw onto canvases held in
 * static fields, which are read here by reflection under the legacy graphics mode, whose
 * ShadowLegacyCanvas records every drawText call.
 */
package app.theme.the.photo.girl.unknownjourney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import app.weather.callbacks.SettingsUtil;
import app.weather.callbacks.SyncScheduler;
import app.weather.callbacks.WeatherHolder;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class WidgetsTest {
    private Application app;
    private ContentResolver resolver;

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
        app = RuntimeEnvironment.getApplication();
        resolver = app.getContentResolver();
    }

    /**
     * Reads the static Canvas field of that name from the provider class and lists every string
     * drawn on it, in order; "widgetCanvas" and "canvas" must match the providers' field names, or
     * the reflection throws.
     */
    private static List<String> drawnText(Class<?> provider, String canvasField) {
        ShadowLegacyCanvas canvas = Shadow.extract((Canvas) ReflectionHelpers.getStaticField(provider, canvasField));
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < canvas.getTextHistoryCount(); i++) {
            texts.add(canvas.getDrawnTextEvent(i).text);
        }
        return texts;
    }

    private static WeatherWidgetProvider.WeatherState weatherState() {
        // loadState is read by reflection, so renaming it breaks these tests at run time rather
        // than at compile time.
        return ReflectionHelpers.getStaticField(WeatherWidgetProvider.class, "loadState");
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void weatherWidgetDrawsTheConfiguredCitysTemperatureInTheChosenUnit() {
        SettingsUtil.saveLocation(resolver, "Oslo,3143244");
        SettingsUtil.saveTempUnit(resolver, "C");
        // Location and unit are saved before the widget is placed, so the first service run
        // already uses them.
        AppHost.placeWidget(WeatherWidgetProvider.class, R.layout.widget_main);
        AppHost.runServices();
        assertEquals(WeatherWidgetProvider.WeatherState.SUCESSED, weatherState());
        // The stand-in's 4 °C comes as 39.2 °F, drawn back in Celsius.
        assertTrue(drawnText(WeatherWidgetProvider.class, "widgetCanvas").contains("IT'S 4° ON"));
    }

    @Test
    public void withNoCityTheDeviceLocationsCityGivesTheWeather() {
        // With no saved city, these coordinates lead to London (51.51, -0.13): 0.11² + (0.23 × cos
        // 51.4°)² ≈ 0.033, far below Paris. 11 °C is 51.8 °F, so the expected 51 shows the
        // fraction is dropped, not rounded.
        AppHost.placeDevice(51.4, 0.1);
        AppHost.placeWidget(WeatherWidgetProvider.class, R.layout.widget_main);
        AppHost.runServices();
        // London's 11 °C, in the default unit F.
        assertTrue(drawnText(WeatherWidgetProvider.class, "widgetCanvas").contains("IT'S 51° ON"));
    }

    @Test
    public void withNoCityAndNoLocationProviderItShowsNoLocation() {
        // Turning location off in the shadow LocationManager leaves the widget with no city from
        // any source, so it ends in NOPROVIDER.
        shadowOf((LocationManager) app.getSystemService("location")).setLocationEnabled(false);
        AppHost.placeWidget(WeatherWidgetProvider.class, R.layout.widget_main);
        AppHost.runServices();
        assertEquals(WeatherWidgetProvider.WeatherState.NOPROVIDER, weatherState());
        assertTrue(drawnText(WeatherWidgetProvider.class, "widgetCanvas").contains(app.getString(R.string.weather_no_location)));
    }

    @Test
    public void aWeatherErrorLeavesItFailed() {
        // No city with id 1 exists in WeatherServer's table; the widget ends FAILED, WeatherHolder
        // keeps no weather, and the no-data text is drawn.
        SettingsUtil.saveLocation(resolver, "Atlantis,1");
        AppHost.placeWidget(WeatherWidgetProvider.class, R.layout.widget_main);
        AppHost.runServices();
        assertEquals(WeatherWidgetProvider.WeatherState.FAILED, weatherState());
        assertNull(WeatherHolder.getInstance(app).getCurrentWeather());
        assertTrue(drawnText(WeatherWidgetProvider.class, "widgetCanvas").contains(app.getString(R.string.weather_no_data_1)));
    }

    @Test
    public void batteryWidgetFollowsTheBatteryChangedBroadcast() {
        int widget = AppHost.placeWidget(BatteryWidgetProvider.class, R.layout.widget_main_3);
        AppHost.runServices();
        // Level 30 of scale 50 gives 30 × 100 / 50 = 60 percent. The idle delivers the sticky
        // broadcast, and the second service run redraws with the new level.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 30).putExtra("scale", 50));
        idle();
        AppHost.runServices();
        assertEquals(60, BatteryWidgetProvider.batteryLevel);
        assertTrue(drawnText(BatteryWidgetProvider.class, "canvas").contains("60%"));
        // A tap on the widget opens the settings.
        shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widget).findViewById(R.id.widget_3).performClick();
        assertEquals(WeatherSettingsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void minuteTickRefreshesAndScreenOffPausesTheMonitors() {
        AppHost.placeWidget(SecondaryWidgetProvider.class, R.layout.widget_main_2);
        AppHost.runServices();
        idle();
        // Starts from the first run are cleared so the next check sees only what the tick started;
        // getNextStartedService removes the intent it returns, so each check below consumes one
        // start.
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle();
        assertNotNull(shadowOf(app).getNextStartedService());

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        // After screen off, a tick starts no service, which shows the monitors are paused.
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle();
        assertNull(shadowOf(app).getNextStartedService());

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle();
        // Screen on itself starts a service, and a tick after it starts one again.
        assertNotNull(shadowOf(app).getNextStartedService());
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle();
        assertNotNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void removingTheLastWidgetStopsTheService() {
        int weather = AppHost.placeWidget(WeatherWidgetProvider.class, R.layout.widget_main);
        int clock = AppHost.placeWidget(SecondaryWidgetProvider.class, R.layout.widget_main_2);
        AppHost.runServices();
        Intent disabled = new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED);
        // DISABLED is delivered straight to each widget's provider. The first removal leaves the
        // service running while another widget remains, and only the second stops
        // ThemeUpdateService.
        shadowOf(AppWidgetManager.getInstance(app)).getAppWidgetProviderFor(clock).onReceive(app, disabled);
        assertNull(shadowOf(app).getNextStoppedService());
        shadowOf(AppWidgetManager.getInstance(app)).getAppWidgetProviderFor(weather).onReceive(app, disabled);
        assertEquals(ThemeUpdateService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void syncFrequencySetsTheAlarmWhoseIntentForcesAFetch() throws Exception {
        SettingsUtil.saveLocation(resolver, "Paris,2988507");
        SettingsUtil.saveFrequency(resolver, "60");
        // Frequency is stored in minutes: 60 gives 60 × 60 × 1000 = 3,600,000 ms between alarms.
        SyncScheduler.reschedule(app);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService("alarm"));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(60 * 60 * 1000L, alarm.interval);
        // Firing the alarm's PendingIntent by hand and running the services must end in a fetch
        // for Paris, the saved city.
        alarm.operation.send();
        AppHost.runServices();
        assertNotNull(WeatherHolder.getInstance(app).getCurrentWeather());

        // -1 turns syncing off, and rescheduling then leaves no alarm at all.
        SettingsUtil.saveFrequency(resolver, "-1");
        SyncScheduler.reschedule(app);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }
}
