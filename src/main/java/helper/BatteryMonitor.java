/*
 * Registers itself for battery-changed broadcasts on start, turns each broadcast into a percentage
 * stored in level, then calls the update callback; stop unregisters it.
 */
package helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * Follows the sticky battery-changed broadcast and keeps the level in percent.
 */
public class BatteryMonitor extends BroadcastReceiver {
    private final Context context;
    private UpdateCallback callback;
    private boolean registered;
    /**
     * Zero until the first broadcast arrives.
     */
    private int level;

    private BatteryMonitor(Context context) {
        this.context = context;
    }

    public static BatteryMonitor create(Context context) {
        return new BatteryMonitor(context);
    }

    public void setCallback(UpdateCallback callback) {
        this.callback = callback;
    }

    public int getLevel() {
        return level;
    }

    public void start() {
        if (!registered) {
            // Battery-changed is sticky, so registering delivers the latest one at once and level
            // fills in without waiting for a change.
            context.registerReceiver(this, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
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
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // This is the integer percent of level over scale, with 100 used when scale is missing or
        // not positive: level 40 of scale 50 gives 4000 / 50 = 80.
        level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / (scale > 0 ? scale : 100);
        if (callback != null) {
            callback.onUpdate();
        }
    }
}
