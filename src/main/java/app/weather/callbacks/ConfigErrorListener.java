package app.weather.callbacks;

import app.theme.the.photo.girl.unknownjourney.MainActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ConfigErrorListener implements Response.ErrorListener {
    final MainActivity activity;

    public ConfigErrorListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * A failed config request is only logged. No config fields are set and message 4 is never
     * sent.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtil.print("xlb", "onErrorResponse:");
    }
}
