package app.weather.callbacks;

import android.content.Context;
import android.widget.RemoteViews;

import app.theme.the.photo.girl.unknownjourney.WeatherWidgetProvider;

import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.model.WeatherForecast;

/**
 * Handles a forecast result for the widget and stores the forecast rather than current weather.
 */
public final class ForecastWidgetListener implements WeatherClient.ForecastWeatherEventListener {
    final Context context;

    public ForecastWidgetListener(Context context) {
        this.context = context;
    }

    @Override
    public void onWeatherRetrieved(WeatherForecast forecast) {
        // Here the cache is written before the load state is set; the current-weather listener
        // does it the other way round.
        WeatherHolder.getInstance(this.context).saveForecast(forecast);
        WeatherWidgetProvider.setLoadState(WeatherWidgetProvider.WeatherState.SUCESSED);
        RemoteViews views = WeatherWidgetProvider.getViews(this.context);
        WeatherWidgetProvider.updateViews(this.context, views);
    }

    @Override
    public void onWeatherError(WeatherLibException e) {
        WeatherWidgetProvider.setLoadState(WeatherWidgetProvider.WeatherState.FAILED);
        RemoteViews views = WeatherWidgetProvider.getViews(this.context);
        WeatherWidgetProvider.updateViews(this.context, views);
    }

    @Override
    public void onConnectionError(Throwable e) {
        // Both errors mark the load as failed; the forecast cache is not touched, so it keeps what
        // it last held.
        WeatherWidgetProvider.setLoadState(WeatherWidgetProvider.WeatherState.FAILED);
        RemoteViews views = WeatherWidgetProvider.getViews(this.context);
        WeatherWidgetProvider.updateViews(this.context, views);
    }
}
