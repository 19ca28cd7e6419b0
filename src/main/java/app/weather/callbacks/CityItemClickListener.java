package app.weather.callbacks;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.theme.the.photo.girl.unknownjourney.CitySearchDialog;

public class CityItemClickListener implements AdapterView.OnItemClickListener {
    final CitySearchDialog dialog;

    public CityItemClickListener(CitySearchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Sends the picked value as a set_value broadcast limited to this package. It then marks
        // the dialog as selected and closes it.
        String value = CitySearchDialog.getAdapter(this.dialog).getItemValue(position);
        this.dialog.sendBroadcast(new Intent("set_value").putExtra("value", value).setPackage(this.dialog.getPackageName()));
        CitySearchDialog.setSelected(this.dialog, true);
        this.dialog.finish();
    }
}
