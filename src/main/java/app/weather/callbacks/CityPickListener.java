package app.weather.callbacks;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import app.theme.the.photo.girl.unknownjourney.CitySearchDialog;
import app.theme.weather.R;

import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.model.City;

import java.util.List;

public class CityPickListener implements WeatherClient.CityEventListener {
    final Context context;
    final CitySearchDialog.CityLookup picker;
    final Toast toast;

    public CityPickListener(CitySearchDialog.CityLookup picker, Toast toast, Context context) {
        this.picker = picker;
        this.toast = toast;
        this.context = context;
    }

    @Override
    public void onCityListRetrieved(List<City> cities) {
        // Only the first city is used. Its name is broadcast to the settings screen and saved as
        // "name,id", e.g. "Oslo,123".
        if((cities != null) && (cities.size() > 0)) {
            // The toast is cancelled only on success; the failure paths show a message through
            // showMessage instead.
            this.toast.cancel();
            // Sent through the picker's context but limited to this listener's context package.
            this.picker.getContext().sendBroadcast(new Intent("set_automatic_value").putExtra("value",
                    cities.get(0).getName()).setPackage(this.context.getPackageName()));
            SettingsUtil.saveLocation(this.context.getContentResolver(),
                    cities.get(0).getName() + "," + cities.get(0).getId());
        }
        else {
            CitySearchDialog.CityLookup.showMessage(this.context, R.string.weather_no_data);
        }
    }

    @Override
    public void onWeatherError(WeatherLibException e) {
        CitySearchDialog.CityLookup.showMessage(this.context, R.string.weather_no_data);
    }

    @Override
    public void onConnectionError(Throwable e) {
        CitySearchDialog.CityLookup.showMessage(this.context, R.string.weather_no_network);
    }
}
