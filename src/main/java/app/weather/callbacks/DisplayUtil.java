/*
 * Gives screen width and dp conversion from the system display metrics. Adding 0.5 rounds the
 * result, so 10dp at density 1.75 gives 18px.
 */
package app.weather.callbacks;

import android.content.res.Resources;

public class DisplayUtil {
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int dp(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
