package app.weather.callbacks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.theme.the.photo.girl.unknownjourney.WeatherSettingsActivity;

public class AutoValueReceiver extends BroadcastReceiver {
    final WeatherSettingsActivity activity;

    public AutoValueReceiver(WeatherSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Handles the set_automatic_value broadcast sent by CityPickListener. Other actions are
        // ignored, and a missing "value" extra arrives as null.
        if("set_automatic_value".equals(intent.getAction())) {
            WeatherSettingsActivity.setAutomaticValue(this.activity, intent.getStringExtra("value"));
        }
    }
}
