/*
 * Builds the PendingIntent that a widget tap uses to open the weather settings.
 */
package app.weather.callbacks;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.theme.the.photo.girl.unknownjourney.WeatherSettingsActivity;

public class ClickIntents {
    /**
     * Opens the weather settings from a widget tap.
     */
    public static PendingIntent createWidgetClickIntent(Context context) {
        Intent intent = new Intent(context, WeatherSettingsActivity.class);
        // Needed because the activity is started from outside an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every call.
        // FLAG_IMMUTABLE is required from Android 12.
        return PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
