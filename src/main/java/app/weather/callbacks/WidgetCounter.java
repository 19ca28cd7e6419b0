package app.weather.callbacks;

import android.content.Context;
import android.util.Log;

import app.theme.the.photo.girl.unknownjourney.ThemeUpdateService;

public class WidgetCounter {
    /**
     * The count lives in a static field, so it restarts at 0 whenever the process restarts.
     */
    private static int widgetCount = 0;

    public static void widgetEnabled(Context context) {
        WidgetCounter.widgetCount++;
        Log.i("nOyAService", "onWidgetEnabled count: " + WidgetCounter.widgetCount);
    }

    public static void widgetDisabled(Context context) {
        --WidgetCounter.widgetCount;
        Log.i("nOyAService", "onWidgetDisabled count: " + WidgetCounter.widgetCount);
        // Clamped at 0 so extra disables never drive it negative. Reaching 0 stops the update
        // service.
        if(WidgetCounter.widgetCount <= 0) {
            WidgetCounter.widgetCount = 0;
            ThemeUpdateService.stopService(context);
        }
    }
}
