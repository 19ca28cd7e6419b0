package helper;

import android.os.Binder;

/**
 * The binder that ThemeUpdateService hands to the clients that bind to it.
 */
public class ServiceBinder extends Binder {
}
