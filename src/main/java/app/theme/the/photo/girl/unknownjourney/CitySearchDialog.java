/*
 * Lets the user pick a city from a list that fills as they type, or from the device's location.
 * Text changes go to CitySearchTextWatcher, searches run through search() on the WeatherHolder
 * client, and results land in the shared CityAdapter, whose rows the item click listener reads.
 * The static accessors let those callback classes reach the dialog's adapter, handler and selected
 * flag. The location button runs CityLookup instead, which reports each failure with a toast.
 */
package app.theme.the.photo.girl.unknownjourney;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.exception.LocationProviderNotFoundException;
import com.survivingwithandroid.weather.lib.model.City;

import app.weather.callbacks.CityItemClickListener;
import app.weather.callbacks.CityPickListener;
import app.weather.callbacks.CitySearchHandler;
import app.weather.callbacks.CitySearchResultListener;
import app.weather.callbacks.CitySearchTextWatcher;
import app.weather.callbacks.WeatherHolder;

/**
 * Searches a city by name as the user types, or by the device's location.
 */
public class CitySearchDialog extends Activity {
    /**
     * Holds the current results. It is created in onCreate before the list and the listeners that
     * read it.
     */
    private CityAdapter adapter;
    private CitySearchHandler handler;
    private boolean selected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_search);
        adapter = new CityAdapter(this);
        handler = new CitySearchHandler(this);
        ((EditText) findViewById(R.id.city_text)).addTextChangedListener(new CitySearchTextWatcher(this));
        ListView list = findViewById(R.id.city_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new CityItemClickListener(this));
        findViewById(R.id.use_location).setOnClickListener(view -> new CityLookup(this).lookup());
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending message and callback, so nothing queued on the
        // handler runs against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public static CityAdapter getAdapter(CitySearchDialog dialog) {
        return dialog.adapter;
    }

    public static CitySearchHandler getHandler(CitySearchDialog dialog) {
        return dialog.handler;
    }

    public static void setSelected(CitySearchDialog dialog, boolean selected) {
        dialog.selected = selected;
    }

    /**
     * Does nothing when WeatherHolder has no client yet, so a keystroke made then is dropped
     * rather than queued.
     */
    public static void search(CitySearchDialog dialog, String query) {
        WeatherClient client = WeatherHolder.getInstance(dialog).getClient();
        if (client != null) {
            client.searchCity(query, new CitySearchResultListener(dialog));
        }
    }

    /**
     * The search results, shown as "name, country".
     */
    public static class CityAdapter extends ArrayAdapter<City> {
        CityAdapter(Context context) {
            super(context, android.R.layout.simple_list_item_1);
        }

        /**
         * Builds the stored form "name,id", the same shape WeatherLocationPreference splits at its
         * last comma. A city Oslo with id 123 gives "Oslo,123".
         */
        public String getItemValue(int position) {
            return getItem(position).getName() + "," + getItem(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The cast holds because simple_list_item_1 is a single TextView. Only the text is
            // replaced, so recycled rows keep their styling.
            TextView view = (TextView) super.getView(position, convertView, parent);
            view.setText(getItem(position).getName() + ", " + getItem(position).getCountry());
            return view;
        }
    }

    /**
     * Finds the city at the device's location.
     */
    public static class CityLookup {
        private final Context context;

        public CityLookup(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }

        public static void showMessage(Context context, int resId) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }

        /**
         * The long loading toast is cancelled on each failure path. On the success path it is
         * handed to CityPickListener, and this method leaves it showing.
         */
        public void lookup() {
            Toast toast = Toast.makeText(context, R.string.text_loading, Toast.LENGTH_LONG);
            toast.show();
            WeatherClient client = WeatherHolder.getInstance(context).getClient();
            if (client == null) {
                toast.cancel();
                showMessage(context, R.string.weather_no_data);
                return;
            }
            try {
                client.searchCityByLocation(WeatherClient.createDefaultCriteria(),
                        new CityPickListener(this, toast, context));
            } catch (LocationProviderNotFoundException | SecurityException e) {
                // A missing location provider and a denied location permission end the same way:
                // the loading toast goes away and the no-location message shows.
                toast.cancel();
                showMessage(context, R.string.weather_no_location);
            }
        }
    }
}
