/*
 * Edits the weather settings: location, sync frequency and temperature unit, each wired to a
 * listener class that calls back through the static accessors. The location summary starts from
 * the stored setting. It is later replaced when the set_automatic_value broadcast arrives, via
 * AutoValueReceiver and setAutomaticValue. The receiver registered in onCreate must be
 * unregistered in onDestroy. syncNow fetches the weather with the application context.
 */
package app.theme.the.photo.girl.unknownjourney;

import android.appwidget.AppWidgetManager;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import app.theme.weather.pref.WeatherLocationPreference;
import app.weather.callbacks.AutoValueReceiver;
import app.weather.callbacks.PreferenceChangeListener;
import app.weather.callbacks.SaveClickListener;
import app.weather.callbacks.SettingsUtil;
import app.weather.callbacks.SyncPreferenceClickListener;
import app.weather.callbacks.TempUnitClickListener;
import app.weather.callbacks.TitleToastClickListener;

/**
 * The weather settings, also the weather widget's configure activity.
 */
public class WeatherSettingsActivity extends PreferenceActivity {
    private int widgetId;
    private String tempUnit;
    private Preference locationPreference;
    private AutoValueReceiver autoValueReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_settings);
        addPreferencesFromResource(R.xml.weather_settings);
        // This is 0 when the intent carries no widget id.
        widgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
        PreferenceChangeListener changeListener = new PreferenceChangeListener(this);

        // Every findPreference key must exist in weather_settings, or the calls that follow throw
        // NullPointerException.
        locationPreference = findPreference("weather_location");
        // An empty setting shows the device-location text, and "Oslo,123" shows "Oslo".
        locationPreference.setSummary(WeatherLocationPreference.summaryFor(this,
                SettingsUtil.getLocationSetting(getContentResolver())));
        locationPreference.setOnPreferenceChangeListener(changeListener);

        ListPreference frequency = (ListPreference) findPreference("sync_frequency");
        // Shows the label of the currently chosen entry. getEntry is null when no value has been
        // stored yet.
        frequency.setSummary(frequency.getEntry());
        frequency.setOnPreferenceChangeListener(changeListener);

        tempUnit = SettingsUtil.getTempUnit(getContentResolver());
        Preference unit = findPreference(getString(R.string.pref_key_temp_unit));
        // Any unit other than "C" gets the Fahrenheit icon.
        unit.setIcon("C".equals(tempUnit) ? R.drawable.temp_unit_c : R.drawable.temp_unit_f);
        unit.setOnPreferenceClickListener(new TempUnitClickListener(this));

        findPreference("sync_now").setOnPreferenceClickListener(new SyncPreferenceClickListener(this));
        findPreference("data_source").setOnPreferenceClickListener(new TitleToastClickListener(this));
        findViewById(R.id.save).setOnClickListener(new SaveClickListener(this));

        autoValueReceiver = new AutoValueReceiver(this);
        // Paired with the unregister in onDestroy. Leaving it registered leaks the activity, and
        // unregistering twice throws.
        registerReceiver(autoValueReceiver, new IntentFilter("set_automatic_value"));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(autoValueReceiver);
        super.onDestroy();
    }

    public static int getWidgetId(WeatherSettingsActivity activity) {
        return activity.widgetId;
    }

    public static String getTempUnit(WeatherSettingsActivity activity) {
        return activity.tempUnit;
    }

    public static void setTempUnit(WeatherSettingsActivity activity, String unit) {
        activity.tempUnit = unit;
    }

    public static void setAutomaticValue(WeatherSettingsActivity activity, String value) {
        activity.locationPreference.setSummary(value);
    }

    public static void syncNow(WeatherSettingsActivity activity) {
        // The application context outlives this activity, so the fetch is not tied to it.
        WeatherWidgetProvider.fetchWeather(activity.getApplicationContext());
    }
}
