package app.weather.callbacks;

import android.view.View;

import app.theme.the.photo.girl.unknownjourney.UninstallActivity;

public class ConfirmClickListener implements View.OnClickListener {
    final UninstallActivity activity;
    final AppDialog dialog;

    public ConfirmClickListener(UninstallActivity activity, AppDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed before the activity finishes, so no dialog window is left
        // attached to a finishing activity.
        this.dialog.dismiss();
        this.activity.confirmUninstall();
        this.activity.finish();
    }
}
