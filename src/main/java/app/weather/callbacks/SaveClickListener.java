package app.weather.callbacks;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;

import app.theme.the.photo.girl.unknownjourney.ThemeUpdateService;
import app.theme.the.photo.girl.unknownjourney.WeatherSettingsActivity;

public class SaveClickListener implements View.OnClickListener {
    final WeatherSettingsActivity activity;

    public SaveClickListener(WeatherSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if(WeatherSettingsActivity.getWidgetId(this.activity) != 0) {
            Intent intent = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, WeatherSettingsActivity.getWidgetId(this.activity));
            // A widget configuration activity must return RESULT_OK with the widget id, or the
            // host discards the widget.
            this.activity.setResult(Activity.RESULT_OK, intent);
            ThemeUpdateService.refreshWidget(this.activity.getApplication());
            this.activity.finish();
        }
        else {
            // An id of 0 takes the same steps and still returns 0 as appWidgetId.
            Intent intent = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, WeatherSettingsActivity.getWidgetId(this.activity));
            this.activity.setResult(Activity.RESULT_OK, intent);
            ThemeUpdateService.refreshWidget(this.activity.getApplication());
            this.activity.finish();
        }
    }
}
