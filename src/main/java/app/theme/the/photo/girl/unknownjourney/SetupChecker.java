/*
 * Schedules the sync only when FLAG_NO_CREATE finds no existing PendingIntent, so repeated checks
 * never re-arm an alarm that is already set.
 */
package app.theme.the.photo.girl.unknownjourney;

import android.app.PendingIntent;
import android.content.Context;

import app.weather.callbacks.SyncScheduler;

/**
 * Makes sure that the weather sync alarm is set.
 */
public class SetupChecker {
    public static void check(Context context) {
        if (SyncScheduler.getSyncIntent(context, PendingIntent.FLAG_NO_CREATE) == null) {
            SyncScheduler.reschedule(context);
        }
    }
}
