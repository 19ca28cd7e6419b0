/*
 * Background service that keeps the widgets refreshed. Static helpers send explicit intents
 * carrying one of the action strings, and onStartCommand dispatches on that action to the weather,
 * secondary and battery widget providers. While alive it runs an update monitor and a battery
 * monitor, whose callbacks receive this service, plus a receiver helper; onDestroy releases them.
 */
package app.theme.the.photo.girl.unknownjourney;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import helper.BatteryMonitor;
import helper.ReceiverCallback;
import helper.ReceiverHelper;
import helper.ServiceBinder;
import helper.UpdateCallback;
import helper.UpdateMonitor;
import app.weather.callbacks.PageScroller;

public class ThemeUpdateService extends Service {
    public static final String ACTION_SHOW = "app.theme.the.photo.girl.unknownjourney.ACTION_WbrMlZnPHiJ";
    private static final String ACTION_UPDATE_SECONDARY = "app.theme.the.photo.girl.unknownjourney.ACTION_TxIuqBVtjMa";
    private static final String ACTION_REFRESH = "app.theme.the.photo.girl.unknownjourney.ACTION_UJbFpLVCWws";

    private ServiceBinder binder;
    private UpdateMonitor updateMonitor;
    private BatteryMonitor batteryMonitor;
    private ReceiverHelper receiverHelper;
    private int batteryLevel = 0;

    /**
     * Both helpers act on a live service instance and throw if it is null.
     */
    public static void stopListeners(ThemeUpdateService service) {
        service.releaseListeners();
    }

    public static void startListeners(ThemeUpdateService service) {
        service.registerListeners();
    }

    /**
     * A null context is ignored; the component name routes the intent to this service.
     */
    public static void startShowing(Context context) {
        if (context != null) {
            Intent intent = new Intent(ACTION_SHOW);
            intent.setComponent(new ComponentName(context, ThemeUpdateService.class));
            context.startService(intent);
        }
    }

    public static void refreshWidget(Context context) {
        if (context != null) {
            Intent intent = new Intent(ACTION_REFRESH);
            intent.setComponent(new ComponentName(context, ThemeUpdateService.class));
            context.startService(intent);
        }
    }

    public static void stopService(Context context) {
        if (context != null) {
            context.stopService(new Intent(context, ThemeUpdateService.class));
        }
    }

    public ThemeUpdateService() {
        batteryLevel = 0;
        binder = new ServiceBinder();
    }
    @Override
    public void onCreate() {
        super.onCreate();
        registerListeners();

        receiverHelper = ReceiverHelper.create(this);
        receiverHelper.setCallback(new ReceiverCallback(this));
        receiverHelper.register();

        SetupChecker.check(this);

    }

    /**
     * Monitors are created once and kept, while start runs on every call. releaseListeners nulls
     * them, so a later call builds fresh ones.
     */
    private void registerListeners() {
        if (updateMonitor == null) {
            updateMonitor = UpdateMonitor.create(this);
            updateMonitor.setCallback(new UpdateCallback(this));
        }
        updateMonitor.start();
        if (batteryMonitor == null) {
            batteryMonitor = BatteryMonitor.create(getApplication());
            batteryMonitor.setCallback(new UpdateCallback(this));
        }
        batteryMonitor.start();
    }

    private void releaseListeners() {
        if (updateMonitor != null) {
            updateMonitor.stop();
            updateMonitor = null;
        }
        if (batteryMonitor != null) {
            batteryMonitor.stop();
            batteryMonitor = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart delivers a null intent; action stays null, no branch matches and only
        // the page refresh runs.
        String action = null;
        if (intent != null) {
            action = intent.getAction();
        }
        if (ACTION_SHOW.equals(action)) {
            WeatherWidgetProvider.updateWidget(this, true);
            // Sends ACTION_REFRESH back to this service, so a second onStartCommand redraws all
            // widgets.
            refreshWidget(this);
        } else if (ACTION_UPDATE_SECONDARY.equals(action)) {
            SecondaryWidgetProvider.refreshWidget(this);
        } else if (ACTION_REFRESH.equals(action)) {
            // Without a monitor the last stored level is reused, which is 0 before any reading.
            if (batteryMonitor != null) {
                batteryLevel = batteryMonitor.getLevel();
            }
            SecondaryWidgetProvider.refreshWidget(this);
            WeatherWidgetProvider.refreshViews(this);
            BatteryWidgetProvider.updateWidget(this, batteryLevel);
        }
        PageScroller.get(getApplicationContext()).refresh();
        // START_STICKY asks the system to recreate the service after it is killed, with a null
        // intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseListeners();
        if (receiverHelper != null) {
            receiverHelper.unregister();
            receiverHelper = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
