/*
 * Application setup: on creation it publishes itself as a static instance, runs AppInitializer and
 * SetupChecker, and builds one shared Volley request queue and a cached PackageManager.
 */
package app.theme.the.photo.girl.unknownjourney;

import android.app.Application;
import android.content.pm.PackageManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import helper.AppInitializer;

public class ThemeApplication extends Application {
    public static PackageManager packageManager = null;

    public static ThemeApplication instance = null;
    private AppInitializer initializer = null;
    private static RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();

        // Set first because later steps read instance; the static getters return null until this
        // runs.
        instance = this;
        initializer = new AppInitializer();
        initializer.init(this);

        requestQueue = Volley.newRequestQueue(instance);
        SetupChecker.check(this);

        packageManager = instance.getPackageManager();
    }
    public static ThemeApplication getInstance() {
        return instance;
    }

    public static RequestQueue getRequestQueue() {
        return requestQueue;
    }

}
