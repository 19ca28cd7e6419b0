package app.weather.callbacks;

import android.content.Context;
import android.widget.RemoteViews;

import app.theme.the.photo.girl.unknownjourney.WeatherWidgetProvider;

import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.model.City;

import java.util.List;

/**
 * Turns a city lookup into a widget update. On a match, only the first city's id is used to
 * request weather.
 */
public final class WidgetCityListener implements WeatherClient.CityEventListener {
    final Context context;

    public WidgetCityListener(Context context) {
        this.context = context;
    }

    @Override
    public void onCityListRetrieved(List<City> cities) {
        WeatherWidgetProvider.setLoadState(WeatherWidgetProvider.WeatherState.SUCESSED);
        // A null or empty list still counts as a successful load; the widget is redrawn without a
        // new weather request.
        if ((cities != null) && (cities.size() > 0)) {
            WeatherWidgetProvider.refreshWeather(this.context, cities.get(0).getId());
        } else {
            RemoteViews views = WeatherWidgetProvider.getViews(this.context);
            WeatherWidgetProvider.updateViews(this.context, views);
        }
    }

    @Override
    public void onWeatherError(WeatherLibException e) {
        // Both failure callbacks mark the load as failed before redrawing, so the widget shows the
        // failed state.
        WeatherWidgetProvider.setLoadState(WeatherWidgetProvider.WeatherState.FAILED);
        RemoteViews views = WeatherWidgetProvider.getViews(this.context);
        WeatherWidgetProvider.updateViews(this.context, views);
    }

    @Override
    public void onConnectionError(Throwable e) {
        WeatherWidgetProvider.setLoadState(WeatherWidgetProvider.WeatherState.FAILED);
        RemoteViews views = WeatherWidgetProvider.getViews(this.context);
        WeatherWidgetProvider.updateViews(this.context, views);
    }
}
