/*
 * Checks three parts of start-up: the wallpaper engine draws its wallpaper drawable once visible,
 * the application sets up its statics and starts ThemeUpdateService when a widget is placed, and a
 * theme item's new flag follows its date.
 */
package app.theme.the.photo.girl.unknownjourney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Canvas;
import android.service.wallpaper.WallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.theme.fragment.ThemeObj;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void shownWallpaperEngineDrawsTheWallpaper() {
        // setupService creates the service, and the engine then gets its own onCreate with the
        // surface holder, as the system would call it.
        WallpaperService.Engine engine = Robolectric.setupService(PhotoWallpaperService.class).onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        // The system allows drawing once it attaches the engine to its surface.
        ReflectionHelpers.setField(engine, "mDrawingAllowed", true);
        engine.onVisibilityChanged(true);
        // The surface canvas is a private field of the surface's shadow; under legacy graphics,
        // that canvas's shadow keeps a text description of each draw call.
        Canvas surface = ReflectionHelpers.getField(Shadow.extract(engine.getSurfaceHolder().getSurface()), "canvas");
        String drawn = ((ShadowLegacyCanvas) Shadow.extract(surface)).getDescription();
        // The description doubles as the failure message, so a failed check shows what was drawn.
        assertTrue(drawn, drawn.contains("drawable/wallpaper"));
    }

    @Test
    public void applicationStartsWithItsQueueAndStartsTheServiceForAPlacedWidget() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof ThemeApplication);
        assertNotNull(ThemeApplication.getRequestQueue());
        assertNotNull(ThemeApplication.packageManager);
        // No widget has been placed at this point, so start-up started no service.
        assertNull(shadowOf(app).getNextStartedService());

        AppHost.reset();
        AppHost.placeWidget(BatteryWidgetProvider.class, R.layout.widget_main_3);
        // Clearing what placing the widget started leaves only the service started by onCreate to
        // check.
        shadowOf(app).clearStartedServices();
        app.onCreate();
        assertEquals(ThemeUpdateService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void themeItemIsNewOnlyOnItsDayAndCancelKeepsItOld() {
        ThemeObj.ThemeData today = new ThemeObj.ThemeData();
        today.t = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // A date equal to today gives flag 1, and cancelFlag turns it into 2; a date in the past
        // is 2 from the start.
        assertEquals(1, today.getNewFlag());
        today.cancelFlag();
        assertEquals(2, today.getNewFlag());

        ThemeObj.ThemeData older = new ThemeObj.ThemeData();
        older.t = "2020-01-31";
        assertEquals(2, older.getNewFlag());
    }
}
