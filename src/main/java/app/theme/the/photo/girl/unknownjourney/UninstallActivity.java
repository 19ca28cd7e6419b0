/*
 * Walks the user through removing another package: a confirm dialog, then the system uninstall
 * screen, then a refresh that reports once the package is gone. The click listeners call back into
 * uninstall, confirmUninstall and refresh. uninstall must run before confirmUninstall, because it
 * sets the target.
 */
package app.theme.the.photo.girl.unknownjourney;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.weather.callbacks.AppChecker;
import app.weather.callbacks.AppDialog;
import app.weather.callbacks.ConfirmClickListener;
import app.weather.callbacks.DialogCloseClickListener;
import app.weather.callbacks.DismissClickListener;
import app.weather.callbacks.RefreshClickListener;
import app.weather.callbacks.UninstallClickListener;

/**
 * Offers to remove the package that R.string.intrnal_uninstall_QQ_q_key names.
 */
public class UninstallActivity extends Activity {
    private String packageToRemove;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uninstall);
        findViewById(R.id.uninstall).setOnClickListener(new UninstallClickListener(this));
        findViewById(R.id.refresh).setOnClickListener(new RefreshClickListener(this));
    }

    public void uninstall(String key) {
        packageToRemove = key;
        AppDialog dialog = new AppDialog(this);
        dialog.setButtons(new ConfirmClickListener(this, dialog), new DismissClickListener(this, dialog));
        dialog.show(getString(R.string.uninstall_ask), getString(R.string.uninstall));
    }

    public void confirmUninstall() {
        // Uses packageToRemove from the last uninstall call. The system uninstall screen asks the
        // user again before removing anything.
        startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageToRemove)));
    }

    public void refresh() {
        String key = getString(R.string.intrnal_uninstall_QQ_q_key);
        if (AppChecker.isInstalled(this, key)) {
            // If the package is still installed, nothing is shown, so the user can tap refresh
            // again later.
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(R.string.uninstall_done)
                .setPositiveButton(R.string.close, null)
                .create();
        dialog.show();
        // getButton only returns the button after show. The listener replaces the dialog's own
        // handler, so the positive button no longer dismisses the dialog by itself.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new DialogCloseClickListener(this, dialog));
    }
}
