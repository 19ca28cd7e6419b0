/*
 * Checks the weather, secondary and battery widget providers in turn and asks ThemeUpdateService
 * to refresh as soon as one of them has a placed widget.
 */
package helper;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;

import app.theme.the.photo.girl.unknownjourney.BatteryWidgetProvider;
import app.theme.the.photo.girl.unknownjourney.SecondaryWidgetProvider;
import app.theme.the.photo.girl.unknownjourney.ThemeUpdateService;
import app.theme.the.photo.girl.unknownjourney.WeatherWidgetProvider;

/**
 * Starts the update service at app start when any of the app's widgets is on the home screen.
 */
public class AppInitializer {
    private static final Class<?>[] PROVIDERS = {
            WeatherWidgetProvider.class, SecondaryWidgetProvider.class, BatteryWidgetProvider.class};

    public void init(Application app) {
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        for (Class<?> provider : PROVIDERS) {
            int[] ids = manager.getAppWidgetIds(new ComponentName(app, provider));
            if (ids != null && ids.length > 0) {
                // Returning after the first hit means the refresh is requested once, however many
                // kinds of widget are placed; with none placed, nothing starts.
                ThemeUpdateService.refreshWidget(app);
                return;
            }
        }
    }
}
