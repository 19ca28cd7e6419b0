/*
 * Reports events only as "id=value" log lines through LogUtil. The context is unused.
 */
package app.weather.callbacks;

import android.content.Context;

/**
 * The statistics the app reports, written to the log.
 */
public class EventTracker {
    public static void record(Context context, String id, String value) {
        LogUtil.print("EventTracker", id + "=" + value);
    }
}
