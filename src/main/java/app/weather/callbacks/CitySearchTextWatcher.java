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
        // Each edit replaces the pending search, so the search runs 500 ms after the last edit,
        // with the text as it then stands.
        CitySearchDialog.getHandler(this.dialog).removeMessages(0);
        // Empty text clears the list at once, but a search for the empty text is still posted.
        if(TextUtils.isEmpty(text)) {
            CitySearchDialog.getAdapter(this.dialog).clear();
        }

        CitySearchDialog.getHandler(this.dialog).sendMessageDelayed(CitySearchDialog.getHandler(this.dialog).obtainMessage(0, text.toString()), 500);
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
