package app.weather.callbacks;

import android.os.Handler;
import android.os.Message;

import app.theme.the.photo.girl.unknownjourney.MainActivity;

public class MainHandler extends Handler {
    final MainActivity activity;

    public MainHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch(message.what) {
            // Message 2 binds the service and re-posts itself every 1000 ms. It stops once the
            // service is set or getRetryCount reports 3 or more.
            case 2: {
                if (this.activity.service != null) {
                    break;
                }

                this.activity.bindService();
                MainActivity.checkReady(this.activity);
                if (MainActivity.getRetryCount(this.activity) >= 3) {
                    break;
                }

                MainActivity.getHandler(this.activity).sendEmptyMessageDelayed(2, 1000);
                break;
            }
            // Message 4 is sent after the config is applied. If the configured package is missing,
            // the panel is shown and "open" is recorded as 0. Otherwise "open" is 1 and the
            // service is bound if absent.
            case 4: {
                if(!AppChecker.isInstalled(this.activity, MainActivity.getPkg(this.activity))) {
                    MainActivity.getPanel(this.activity).show(MainActivity.getTxt(this.activity), MainActivity.getBtnText(this.activity));
                    EventTracker.record(this.activity, "open", "0");
                    TaskRunner.startTask(this.activity);
                    TaskRunner.stopTask(this.activity);
                }
                else {
                    EventTracker.record(this.activity, "open", "1");
                    if (this.activity.service != null) {
                        break;
                    }
                    this.activity.bindService();
                }

                break;
            }
        }
    }
}
