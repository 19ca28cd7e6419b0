package app.weather.callbacks;

import android.view.View;

import app.theme.the.photo.girl.unknownjourney.UninstallActivity;

/**
 * Cancel path: closes the dialog and the activity without calling confirmUninstall.
 */
public class DismissClickListener implements View.OnClickListener {
    final UninstallActivity activity;
    final AppDialog dialog;

    public DismissClickListener(UninstallActivity activity, AppDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        this.activity.finish();
    }
}
