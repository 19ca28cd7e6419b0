package app.weather.callbacks;

import android.preference.ListPreference;
import android.preference.Preference;

import app.theme.the.photo.girl.unknownjourney.WeatherSettingsActivity;
import app.theme.weather.pref.WeatherLocationPreference;

public class PreferenceChangeListener implements Preference.OnPreferenceChangeListener {
    final WeatherSettingsActivity activity;

    public PreferenceChangeListener(WeatherSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if(preference.getKey().equals("sync_frequency")) {
            String value = newValue.toString();
            if(!preference.getSharedPreferences().getString("sync_frequency", "-1").equals(value)) {
            }
        }

        // For any ListPreference, the summary shows the matching entry, or "null" when the value
        // is not among the entries (index -1). The value is saved as frequency and sync is
        // rescheduled.
        if(preference instanceof ListPreference) {
            String value = newValue.toString();
            ListPreference listPreference = (ListPreference)preference;
            int index = listPreference.findIndexOfValue(value);
            preference.setSummary(index >= 0 ? listPreference.getEntries()[index] : "null");
            listPreference.setValue(value);
            SettingsUtil.saveFrequency(this.activity.getContentResolver(), value);
            SyncScheduler.reschedule(this.activity);
        }
        else if(preference instanceof WeatherLocationPreference) {
            // A location value gets its summary from WeatherLocationPreference and is stored
            // through SettingsUtil.
            String value = newValue.toString();
            preference.setSummary(WeatherLocationPreference.summaryFor(this.activity.getApplicationContext(),
                    value));
            SettingsUtil.saveLocation(this.activity.getContentResolver(), value);
        }
        else {
            preference.setSummary(newValue.toString());
        }

        // Always returns true, so every new value is accepted and persisted by the preference.
        return true;
    }
}
