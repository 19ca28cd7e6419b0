/*
 * Reads and writes the weather settings as strings in the system settings table, filling in
 * defaults when a key is absent, and also converts temperatures and picks a location provider.
 */
package app.weather.callbacks;

import android.content.ContentResolver;
import android.content.Context;
import android.location.Criteria;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * The weather settings, kept in Settings.System: the location as "name,id", the temperature unit
 * and the sync frequency in minutes.
 */
public class SettingsUtil {
    private static final String KEY_LOCATION = "app_theme_weather_location";
    private static final String KEY_TEMP_UNIT = "app_theme_weather_temp_unit";
    private static final String KEY_FREQUENCY = "app_theme_weather_sync_frequency";

    public static String getLocationSetting(ContentResolver resolver) {
        return Settings.System.getString(resolver, KEY_LOCATION);
    }

    public static void saveLocation(ContentResolver resolver, String location) {
        Settings.System.putString(resolver, KEY_LOCATION, location);
    }

    public static String getTempUnit(ContentResolver resolver) {
        String unit = Settings.System.getString(resolver, KEY_TEMP_UNIT);
        // An unset unit counts as Fahrenheit.
        return unit == null ? "F" : unit;
    }

    public static void saveTempUnit(ContentResolver resolver, String unit) {
        Settings.System.putString(resolver, KEY_TEMP_UNIT, unit);
    }

    public static String getSyncFrequency(ContentResolver resolver) {
        String frequency = Settings.System.getString(resolver, KEY_FREQUENCY);
        // An unset frequency becomes "-1", which SyncScheduler.reschedule treats as no alarm.
        return frequency == null ? "-1" : frequency;
    }

    public static void saveFrequency(ContentResolver resolver, String frequency) {
        Settings.System.putString(resolver, KEY_FREQUENCY, frequency);
    }

    /**
     * The weather is fetched in imperial units; isC turns the reading into Celsius.
     */
    public static int formatTemperature(int fahrenheit, boolean isC) {
        // The subtraction and multiplication stay integer, the division by 9f is float, then it is
        // rounded: 70 gives 38 * 5 = 190, and 190 / 9 = 21.1 rounds to 21; 50 gives exactly 10.
        return isC ? Math.round((fahrenheit - 32) * 5 / 9f) : fahrenheit;
    }

    /**
     * The best enabled location provider, or null when there is none.
     */
    public static String getDeviceLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // An empty Criteria asks for nothing in particular, and true limits the choice to enabled
        // providers; the result is a provider name, not a position.
        return manager == null ? null : manager.getBestProvider(new Criteria(), true);
    }
}
