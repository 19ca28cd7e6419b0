/*
 * Builds the pending intent that starts ThemeUpdateService with its show action, and keeps one
 * repeating alarm on it that is replaced each time the frequency setting is read again.
 */
package app.weather.callbacks;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import app.theme.the.photo.girl.unknownjourney.ThemeUpdateService;

/**
 * The repeating alarm that makes ThemeUpdateService fetch the weather at the saved frequency.
 */
public class SyncScheduler {
    public static PendingIntent getSyncIntent(Context context, int flags) {
        Intent intent = new Intent(ThemeUpdateService.ACTION_SHOW);
        intent.setComponent(new ComponentName(context, ThemeUpdateService.class));
        // Request code 0 and the same explicit intent make every call return a matching
        // PendingIntent, so reschedule can cancel an alarm set earlier.
        return PendingIntent.getService(context, 0, intent, flags | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Sets the alarm anew at the saved frequency in minutes; "-1" cancels it.
     */
    public static void reschedule(Context context) {
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent operation = getSyncIntent(context, PendingIntent.FLAG_UPDATE_CURRENT);
        // The old alarm is dropped first, so a changed frequency never leaves two alarms running.
        alarms.cancel(operation);
        // The saved value must be a whole number string; the default "-1" and 0 both end in the
        // cancel below.
        long minutes = Long.parseLong(SettingsUtil.getSyncFrequency(context.getContentResolver()));
        if (minutes <= 0) {
            operation.cancel();
            return;
        }
        // Minutes become milliseconds, so 30 gives 1,800,000; the first run comes one interval
        // from now on the boot-relative clock, which does not wake a sleeping device.
        long interval = minutes * 60 * 1000;
        alarms.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + interval,
                interval, operation);
    }
}
