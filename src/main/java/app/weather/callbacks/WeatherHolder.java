/*
 * Builds one OpenWeatherMap weather client on first use and keeps it for the whole process,
 * together with its configuration and the latest current weather and forecast that callers hand
 * in.
 */
package app.weather.callbacks;

import android.content.Context;

import com.survivingwithandroid.weather.lib.StandardHttpClient;
import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.WeatherConfig;
import com.survivingwithandroid.weather.lib.model.CurrentWeather;
import com.survivingwithandroid.weather.lib.model.WeatherForecast;
import com.survivingwithandroid.weather.lib.provider.openweathermap.OpenweathermapProviderType;

/**
 * Holds the one weather client and configuration, and the last weather that it brought.
 */
public class WeatherHolder {
    private static WeatherHolder instance;

    /**
     * The same object is passed to the builder and returned by getConfig.
     */
    private final WeatherConfig config = new WeatherConfig();
    private WeatherClient client;
    private CurrentWeather currentWeather;
    private WeatherForecast forecast;

    private WeatherHolder(Context context) {
        try {
            // Any exception from building leaves client null, so callers of getClient must check
            // for null.
            client = new WeatherClient.ClientBuilder().attach(context)
                    .provider(new OpenweathermapProviderType())
                    .httpClient(StandardHttpClient.class)
                    .config(config)
                    .build();
        } catch (Exception e) {
            // Without a client the widget shows its failed state.
            client = null;
        }
    }

    public static synchronized WeatherHolder getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the singleton never holds on to the activity or
            // service that asked first.
            instance = new WeatherHolder(context.getApplicationContext());
        }
        return instance;
    }

    public WeatherClient getClient() {
        return client;
    }

    public WeatherConfig getConfig() {
        return config;
    }

    public CurrentWeather getCurrentWeather() {
        // Null until saveCurrent has been called.
        return currentWeather;
    }

    public void saveCurrent(CurrentWeather weather) {
        currentWeather = weather;
    }

    public void saveForecast(WeatherForecast forecast) {
        this.forecast = forecast;
    }
}
