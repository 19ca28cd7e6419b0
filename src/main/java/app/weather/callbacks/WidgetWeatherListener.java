package app.weather.callbacks;

import android.content.Context;
import android.widget.RemoteViews;

import app.theme.the.photo.girl.unknownjourney.WeatherWidgetProvider;

import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.model.CurrentWeather;

/**
 * Handles a current-weather result for the widget. Steps run in this order: load state, cache,
 * then redraw.
 */
public final class WidgetWeatherListener implements WeatherClient.WeatherEventListener {
    final Context context;

    public WidgetWeatherListener(Context context) {
        this.context = context;
    }

    @Override
    public void onWeatherRetrieved(CurrentWeather weather) {
        WeatherWidgetProvider.setLoadState(WeatherWidgetProvider.WeatherState.SUCESSED);
        WeatherHolder.getInstance(this.context).saveCurrent(weather);
        RemoteViews views = WeatherWidgetProvider.getViews(this.context);
        // The redraw is skipped when getViews returns null.
        if (views != null) {
            WeatherWidgetProvider.updateViews(this.context, views);
        }
    }

    @Override
    public void onWeatherError(WeatherLibException e) {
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
