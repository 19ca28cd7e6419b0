/*
 * Registers on the given context for the minute tick plus time and time zone changes, and answers
 * every one of them the same way, with the callback's onUpdate.
 */
package helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Listens for the minute tick and for time and time zone changes.
 */
public class UpdateMonitor extends BroadcastReceiver {
    private final Context context;
    private UpdateCallback callback;
    private boolean registered;

    private UpdateMonitor(Context context) {
        this.context = context;
    }

    public static UpdateMonitor create(Context context) {
        return new UpdateMonitor(context);
    }

    public void setCallback(UpdateCallback callback) {
        this.callback = callback;
    }

    public void start() {
        if (!registered) {
            // The minute tick reaches only receivers registered in code; time and time zone
            // changes are added so the callback also fires at once when the clock jumps.
            IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            context.registerReceiver(this, filter);
            registered = true;
        }
    }

    public void stop() {
        if (registered) {
            context.unregisterReceiver(this);
            registered = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (callback != null) {
            callback.onUpdate();
        }
    }
}
