package app.weather.callbacks;

import android.preference.Preference;
import android.widget.Toast;

import app.theme.the.photo.girl.unknownjourney.ThemeUpdateService;
import app.theme.the.photo.girl.unknownjourney.WeatherSettingsActivity;

public class TitleToastClickListener implements Preference.OnPreferenceClickListener {
    final WeatherSettingsActivity activity;

    public TitleToastClickListener(WeatherSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Shows the preference title as a long toast, then refreshes; returning true marks the
        // click as handled.
        Toast.makeText(this.activity.getApplicationContext(), preference.getTitle(),
                Toast.LENGTH_LONG).show();
        ThemeUpdateService.refreshWidget(this.activity.getApplication());
        return true;
    }
}
