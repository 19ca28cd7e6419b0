package app.weather.callbacks;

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
            Intent intent = new Intent().putExtra("appWidgetId", WeatherSettingsActivity.getWidgetId(this.activity));
            // -1 is Activity.RESULT_OK. A widget configuration activity must return it with
            // appWidgetId, or the host discards the widget.
            this.activity.setResult(-1, intent);
            ThemeUpdateService.refreshWidget(this.activity.getApplication());
            this.activity.finish();
        }
        else {
            // An id of 0 takes the same steps and still returns 0 as appWidgetId.
            Intent intent = new Intent().putExtra("appWidgetId", WeatherSettingsActivity.getWidgetId(this.activity));
            this.activity.setResult(-1, intent);
            ThemeUpdateService.refreshWidget(this.activity.getApplication());
            this.activity.finish();
        }
    }
}
