/*
 * Caches typefaces by asset name so each font file is read once per process.
 */
package app.weather.callbacks;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Typefaces from the app's assets, each loaded once.
 */
public class FontLoader {
    private static final Map<String, Typeface> cache = new HashMap<>();

    /**
     * Synchronized so two threads cannot both create the same typeface. A missing asset throws,
     * and nothing is cached then.
     */
    public static synchronized Typeface loadTypeface(Context context, String name) {
        Typeface typeface = cache.get(name);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), name);
            cache.put(name, typeface);
        }
        return typeface;
    }
}
