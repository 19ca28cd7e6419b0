package app.weather.callbacks;

import android.os.Handler;
import android.os.Message;

import app.theme.the.photo.girl.unknownjourney.CitySearchDialog;

public class CitySearchHandler extends Handler {
    final CitySearchDialog dialog;

    public CitySearchHandler(CitySearchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message message) {
        switch(message.what) {
            // Message 0 carries the query string that CitySearchTextWatcher posts after its 500 ms
            // delay.
            case 0: {
                CitySearchDialog.search(this.dialog, ((String)message.obj));
                break;
            }
        }
    }
}
