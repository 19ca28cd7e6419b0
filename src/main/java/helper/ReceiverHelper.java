/*
 * Registers itself for screen-off and screen-on broadcasts on the given context and forwards each
 * to the matching ReceiverCallback method; other actions, or a missing callback, are ignored.
 */
package helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells its callback when the screen goes off and on.
 */
public class ReceiverHelper extends BroadcastReceiver {
    private final Context context;
    private ReceiverCallback callback;
    private boolean registered;

    private ReceiverHelper(Context context) {
        this.context = context;
    }

    public static ReceiverHelper create(Context context) {
        return new ReceiverHelper(context);
    }

    public void setCallback(ReceiverCallback callback) {
        this.callback = callback;
    }

    public void register() {
        // The flag makes repeated register calls do nothing and lets unregister skip a receiver
        // that is not registered, which unregisterReceiver would reject with an exception.
        if (!registered) {
            // Both screen actions are delivered only to receivers registered in code, not to ones
            // declared in the manifest, so registration has to happen here at runtime.
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            context.registerReceiver(this, filter);
            registered = true;
        }
    }

    public void unregister() {
        if (registered) {
            context.unregisterReceiver(this);
            registered = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (callback == null) {
            return;
        }
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            callback.onScreenOff();
        } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            callback.onScreenOn();
        }
    }
}
