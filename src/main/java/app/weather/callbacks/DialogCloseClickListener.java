package app.weather.callbacks;

import android.app.AlertDialog;
import android.view.View;

import app.theme.the.photo.girl.unknownjourney.UninstallActivity;

/**
 * Same as DismissClickListener but for a platform AlertDialog: dismisses it, then finishes the
 * activity.
 */
public class DialogCloseClickListener implements View.OnClickListener {
    final UninstallActivity activity;
    final AlertDialog dialog;

    public DialogCloseClickListener(UninstallActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        this.activity.finish();
    }
}
