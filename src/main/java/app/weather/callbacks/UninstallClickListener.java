package app.weather.callbacks;

import android.view.View;

import app.theme.R;
import app.theme.the.photo.girl.unknownjourney.UninstallActivity;

public class UninstallClickListener implements View.OnClickListener {
    final UninstallActivity activity;

    public UninstallClickListener(UninstallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The key is read from resources on every click and passed as-is to uninstall.
        String key = this.activity.getResources().getString(R.string.intrnal_uninstall_QQ_q_key);
        this.activity.uninstall(key);
    }
}
