package app.weather.callbacks;

import android.preference.Preference;

import app.theme.the.photo.girl.unknownjourney.WeatherSettingsActivity;
import app.theme.weather.R;

public class TempUnitClickListener implements Preference.OnPreferenceClickListener {
    final WeatherSettingsActivity activity;

    public TempUnitClickListener(WeatherSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Toggles between C and F. Any value other than "C", including null, becomes "C".
        if("C".equals(WeatherSettingsActivity.getTempUnit(this.activity))) {
            preference.setIcon(R.drawable.temp_unit_f);
            WeatherSettingsActivity.setTempUnit(this.activity, "F");
        }
        else {
            preference.setIcon(R.drawable.temp_unit_c);
            WeatherSettingsActivity.setTempUnit(this.activity, "C");
        }

        // Saved after the toggle, so the stored unit matches the icon just set.
        SettingsUtil.saveTempUnit(this.activity.getContentResolver(), WeatherSettingsActivity.getTempUnit(this.activity));
        return true;
    }
}
