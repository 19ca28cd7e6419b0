package app.weather.callbacks;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import app.theme.the.photo.girl.unknownjourney.CitySearchDialog;

public class CitySearchTextWatcher implements TextWatcher {
    final CitySearchDialog dialog;

    public CitySearchTextWatcher(CitySearchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // While a search message is pending, further edits post nothing. At most one search runs
        // per 500 ms, and it uses the text from the edit that posted it.
        if(!CitySearchDialog.getHandler(this.dialog).hasMessages(0)) {
            // Empty text clears the list at once, but a search for the empty text is still posted.
            if(TextUtils.isEmpty(text)) {
                CitySearchDialog.getAdapter(this.dialog).clear();
            }

            CitySearchDialog.getHandler(this.dialog).sendMessageDelayed(CitySearchDialog.getHandler(this.dialog).obtainMessage(0, text.toString()), 500);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
