package app.weather.callbacks;

import android.view.View;

import app.theme.the.photo.girl.unknownjourney.UninstallActivity;

/**
 * Delegates the click to the activity's refresh and holds no state of its own.
 */
public class RefreshClickListener implements View.OnClickListener {
    final UninstallActivity activity;

    public RefreshClickListener(UninstallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.refresh();
    }
}
