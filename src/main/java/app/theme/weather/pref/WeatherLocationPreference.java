/*
 * Carries the location choice across an activity hop. A click registers a one-shot receiver and
 * opens CitySearchDialog, and the "value" extra of the set_value broadcast is passed to
 * callChangeListener. The static helpers split a stored "name,id" value for display and for
 * requests.
 */
package app.theme.weather.pref;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.Preference;
import android.text.TextUtils;
import android.util.AttributeSet;

import app.theme.the.photo.girl.unknownjourney.CitySearchDialog;
import app.theme.weather.R;

/**
 * The weather location, kept as "name,id". Clicking it opens the city search, whose pick comes
 * back as the set_value broadcast and goes to the change listener.
 */
public class WeatherLocationPreference extends Preference {
    private final BroadcastReceiver valueReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregistered before the value is handled, so each click delivers at most one value.
            // The flag is cleared so the next click can register again.
            getContext().unregisterReceiver(this);
            listening = false;
            callChangeListener(intent.getStringExtra("value"));
        }
    };
    private boolean listening;

    public WeatherLocationPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onClick() {
        // Repeated clicks while a search is open do not register the receiver twice.
        if (!listening) {
            getContext().registerReceiver(valueReceiver, new IntentFilter("set_value"));
            listening = true;
        }
        getContext().startActivity(new Intent(getContext(), CitySearchDialog.class));
    }

    /**
     * The city id that the weather request needs: "Oslo,123" gives "123", an empty value "".
     */
    public static String resolveLocation(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        // A value with no comma is returned whole, since lastIndexOf gives -1 and the substring
        // then starts at 0.
        return value.substring(value.lastIndexOf(',') + 1);
    }

    /**
     * The city name shown for a value: "Oslo,123" gives "Oslo"; empty means the device's location.
     */
    public static String summaryFor(Context context, String value) {
        if (TextUtils.isEmpty(value)) {
            return context.getString(R.string.weather_device_location);
        }
        int comma = value.lastIndexOf(',');
        // Splitting at the last comma keeps any commas inside the name: "Washington, D.C.,123"
        // gives "Washington, D.C.".
        return comma < 0 ? value : value.substring(0, comma);
    }
}
