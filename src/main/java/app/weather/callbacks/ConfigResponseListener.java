package app.weather.callbacks;

import app.theme.the.photo.girl.unknownjourney.MainActivity;

import com.android.volley.Response;

import org.json.JSONObject;

public class ConfigResponseListener implements Response.Listener<JSONObject> {
    final MainActivity activity;

    public ConfigResponseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        this.applyConfig(response);
    }

    /**
     * Reads pkg, btn and txt in that order. A missing key throws, which skips the remaining
     * setters and message 4.
     */
    public void applyConfig(JSONObject object) {
        try {
            MainActivity.setPkg(this.activity, object.getString("pkg"));
            // The package is stored as soon as it is set, so it is kept even if a later key is
            // missing.
            PackageStore.save(this.activity.getApplicationContext(), MainActivity.getPkg(this.activity));
            MainActivity.setBtnText(this.activity, object.getString("btn"));
            MainActivity.setTxt(this.activity, object.getString("txt"));
            MainActivity.getHandler(this.activity).sendEmptyMessage(4);
        } catch (Exception e) {
            // an incomplete config is ignored
        }
    }
}
