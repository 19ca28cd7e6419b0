package app.weather.callbacks;

import app.theme.the.photo.girl.unknownjourney.CitySearchDialog;

import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.model.City;

import java.util.List;

public class CitySearchResultListener implements WeatherClient.CityEventListener {
    final CitySearchDialog dialog;

    public CitySearchResultListener(CitySearchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCityListRetrieved(List<City> cities) {
        // Results replace the list in full. Both error callbacks leave the current list unchanged.
        CitySearchDialog.getAdapter(this.dialog).clear();
        CitySearchDialog.getAdapter(this.dialog).addAll(cities);
        CitySearchDialog.getAdapter(this.dialog).notifyDataSetChanged();
    }

    @Override
    public void onWeatherError(WeatherLibException e) {
    }

    @Override
    public void onConnectionError(Throwable e) {
    }
}
