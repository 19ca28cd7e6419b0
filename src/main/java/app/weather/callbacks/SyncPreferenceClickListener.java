package app.weather.callbacks;

import android.preference.Preference;

import app.theme.the.photo.girl.unknownjourney.WeatherSettingsActivity;

public class SyncPreferenceClickListener implements Preference.OnPreferenceClickListener {
    final WeatherSettingsActivity activity;

    public SyncPreferenceClickListener(WeatherSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        WeatherSettingsActivity.syncNow(this.activity);
        // Returning true marks the click as handled, so the preference's default click action does
        // not run.
        return true;
    }
}
