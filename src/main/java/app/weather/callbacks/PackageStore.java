/*
 * Keeps one launcher package name in the app's private shared preferences, so it survives
 * restarts; save overwrites the previous name and read gives it back.
 */
package app.weather.callbacks;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The launcher package named by the last config, kept between runs.
 */
public class PackageStore {
    private static final String PREFS = "package_store";
    private static final String KEY_PKG = "pkg";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void save(Context context, String pkg) {
        prefs(context).edit().putString(KEY_PKG, pkg).apply();
    }

    public static String read(Context context) {
        // Null until save has run once.
        return prefs(context).getString(KEY_PKG, null);
    }
}
