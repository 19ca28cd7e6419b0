/*
 * Looks up a resource id by type and name in the app's own package; getIdentifier yields 0 when
 * none matches.
 */
package app.weather.callbacks;

import android.content.Context;

public class ResourceUtil {
    public static int getResourceId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
