package app.weather.callbacks;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.theme.the.photo.girl.unknownjourney.MainActivity;

/**
 * Keeps activity.service in step with the binding. A null service means not connected, which
 * MainHandler checks before binding again.
 */
public class ServiceConnectionListener implements ServiceConnection {
    final MainActivity activity;

    public ServiceConnectionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        if(MainActivity.isDebug()) {
            LogUtil.print("YPsbActivity", "onServiceDisconnected name  == " + name);
        }

        // Cleared here so that a later message 2 or 4 binds again.
        this.activity.service = null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        if(MainActivity.isDebug()) {
            LogUtil.print("YPsbActivity", "onServiceConnected name  == " + name);
        }

        this.activity.service = IRemoteService.Stub.asInterface(binder);
    }
}
