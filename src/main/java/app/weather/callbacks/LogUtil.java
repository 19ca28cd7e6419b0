/*
 * Sends a message to the Android debug log under the given tag.
 */
package app.weather.callbacks;

import android.util.Log;

public class LogUtil {
    public static void print(String tag, String message) {
        Log.d(tag, message);
    }
}
