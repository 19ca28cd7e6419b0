/*
 * A title-less dialog built from dialog_app, whose message and confirm label are set on each show
 * call. setButtons supplies both click actions, and neither button dismisses the dialog unless its
 * listener does.
 */
package app.weather.callbacks;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import app.theme.the.photo.girl.unknownjourney.R;

/**
 * A dialog with a message, a confirm and a cancel button.
 */
public class AppDialog extends Dialog {
    private final TextView message;
    private final Button confirm;
    private final Button cancel;

    public AppDialog(Context context) {
        super(context);
        // Must come before setContentView, or the window rejects the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_app);
        message = findViewById(R.id.dialog_message);
        confirm = findViewById(R.id.dialog_confirm);
        cancel = findViewById(R.id.dialog_cancel);
    }

    public void setButtons(View.OnClickListener onConfirm, View.OnClickListener onCancel) {
        confirm.setOnClickListener(onConfirm);
        cancel.setOnClickListener(onCancel);
    }

    public void show(String text, String confirmText) {
        message.setText(text);
        confirm.setText(confirmText);
        show();
    }
}
