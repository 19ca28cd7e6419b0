/*
 * Robolectric tests that drive WeatherSettingsActivity and CitySearchDialog with row and button
 * clicks, then check what SettingsUtil reads back from the application's ContentResolver and what
 * the screens show: summaries, activity results, alarms and toasts. AppHost.reset() runs before
 * every test. Clicks whose effect is posted to the main looper are followed by an idle, so that
 * effect lands before the assertions.
 */
package app.theme.the.photo.girl.unknownjourney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.ListPreference;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.weather.callbacks.SettingsUtil;
import app.weather.callbacks.WeatherHolder;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private ContentResolver resolver;

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    /**
     * setup() takes the activity through create, start and resume, so its preference screen and
     * listeners exist before the test touches them; the intent carries any extras, such as a
     * widget id.
     */
    private static WeatherSettingsActivity open(Intent intent) {
        return Robolectric.buildActivity(WeatherSettingsActivity.class, intent).setup().get();
    }

    /** Clicks the preference at this row of the settings list. */
    private static void click(WeatherSettingsActivity settings, int row) {
        // Row is a position in the screen's list, so rows 0, 1 and 3 below follow the order of the
        // preferences and shift if that order changes; the id argument just repeats the row, and
        // the idle runs whatever the click posted.
        settings.getPreferenceScreen().onItemClick(null, null, row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void typedCityIsSearchedAndThePickIsStoredAndShown() {
        WeatherSettingsActivity settings = open(new Intent());
        click(settings, 0);
        // Row 0 starts the search screen, and its intent is reused to build CitySearchDialog so
        // the dialog gets the extras the settings screen sent.
        Intent search = shadowOf(settings).getNextStartedActivity();
        CitySearchDialog dialog = Robolectric.buildActivity(CitySearchDialog.class, search).setup().get();
        // The search waits for the last edit and takes its text.
        ((EditText) dialog.findViewById(R.id.city_text)).setText("to");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ((EditText) dialog.findViewById(R.id.city_text)).setText("lo");
        // Only this 500 ms idle after the last edit has to outlast the wait; the single expected
        // row is London, the only name in WeatherServer's city table that starts with "lo".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ListView results = dialog.findViewById(R.id.city_list);
        assertEquals(1, results.getAdapter().getCount());

        results.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Picking the row stores "name,id" as the location and puts just the name in the summary
        // of the settings screen that is still open.
        assertEquals("London,2643743", SettingsUtil.getLocationSetting(resolver));
        assertEquals("London", settings.findPreference("weather_location").getSummary().toString());
    }

    @Test
    public void unitToggleStoresCelsiusThenFahrenheit() {
        WeatherSettingsActivity settings = open(new Intent());
        click(settings, 1);
        // From the reset state the first click gives C and the second F, so each click flips the
        // unit.
        assertEquals("C", SettingsUtil.getTempUnit(resolver));
        click(settings, 1);
        assertEquals("F", SettingsUtil.getTempUnit(resolver));
    }

    @Test
    public void saveReturnsOkWithTheWidgetId() {
        WeatherSettingsActivity settings = open(new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7));
        settings.findViewById(R.id.save).performClick();
        // The result must carry the widget id that was passed in (7 here), as AppWidgetManager's
        // widget configuration contract requires.
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertEquals(7, shadowOf(settings).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
    }

    @Test
    public void syncFrequencyChangeReschedules() {
        WeatherSettingsActivity settings = open(new Intent());
        ListPreference frequency = (ListPreference) settings.findPreference("sync_frequency");
        // The listener is called directly, skipping the list dialog; the value is in minutes, so
        // 180 gives 180 × 60 × 1000 = 10,800,000 ms between alarms, and the summary shows the
        // matching entry.
        frequency.getOnPreferenceChangeListener().onPreferenceChange(frequency, "180");
        AlarmManager alarms = (AlarmManager) settings.getSystemService("alarm");
        assertEquals(180 * 60 * 1000L, shadowOf(alarms).getNextScheduledAlarm().interval);
        assertEquals("Every 3 hours", frequency.getSummary().toString());
        // A value that is not among the entries is kept, and shown as "null".
        assertTrue(frequency.getOnPreferenceChangeListener().onPreferenceChange(frequency, "7"));
        assertEquals("null", frequency.getSummary().toString());
    }

    @Test
    public void syncNowFetches() {
        // A saved city is needed before the screen opens; row 3 then fetches, and the click
        // helper's idle runs what the click posted before WeatherHolder is read.
        SettingsUtil.saveLocation(resolver, "Madrid,3117735");
        WeatherSettingsActivity settings = open(new Intent());
        click(settings, 3);
        assertNotNull(WeatherHolder.getInstance(settings).getCurrentWeather());
    }

    @Test
    public void useMyLocationSendsTheFoundCityToTheSettingsAndSavesIt() {
        WeatherSettingsActivity settings = open(new Intent());
        CitySearchDialog dialog = Robolectric.buildActivity(CitySearchDialog.class).setup().get();
        // The settings screen is opened first so its summary can be checked afterwards. These
        // coordinates lie nearest Tokyo (35.69, 139.69) in WeatherServer's table: 0.09² + (0.11 ×
        // cos 35.6°)² ≈ 0.016.
        AppHost.placeDevice(35.6, 139.8);
        dialog.findViewById(R.id.use_location).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Tokyo,1850147", SettingsUtil.getLocationSetting(resolver));
        assertEquals("Tokyo", settings.findPreference("weather_location").getSummary().toString());
    }

    @Test
    public void useMyLocationWithNoProviderShowsNoLocation() {
        CitySearchDialog dialog = Robolectric.buildActivity(CitySearchDialog.class).setup().get();
        // With the provider off, the toast appears without a looper idle, and the location, unset
        // after reset, stays null.
        shadowOf((LocationManager) dialog.getSystemService("location")).setLocationEnabled(false);
        dialog.findViewById(R.id.use_location).performClick();
        assertEquals(dialog.getString(R.string.weather_no_location), ShadowToast.getTextOfLatestToast());
        assertNull(SettingsUtil.getLocationSetting(resolver));
    }
}
