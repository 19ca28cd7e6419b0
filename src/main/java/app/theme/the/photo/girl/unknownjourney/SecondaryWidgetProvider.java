/*
 * Renders the clock widget as one bitmap and sends it to every instance of this provider. The
 * bitmap has widget_bg_2 as background, the time centred at half height, and the weekday and date
 * lower down. The bitmap and canvas are static and reused across refreshes. onDisabled frees them
 * when the last instance goes, and the next draw allocates them again. Formats come from the
 * shared DateTimeInfo instance and are set just before each read.
 */
package app.theme.the.photo.girl.unknownjourney;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.format.DateFormat;
import android.widget.RemoteViews;

import app.weather.callbacks.DateTimeInfo;
import app.weather.callbacks.FontLoader;
import app.weather.callbacks.WidgetCounter;

/**
 * The clock widget: the time and the date drawn on widget_bg_2 and pushed to every instance.
 */
public class SecondaryWidgetProvider extends AppWidgetProvider {
    /**
     * Sized from widget_bg_2 the first time it is drawn. Later draws reuse it.
     */
    private static Bitmap widgetBitmap;
    private static Canvas widgetCanvas;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Redraws through ThemeUpdateService rather than drawing here. The appWidgetIds are not
        // used.
        ThemeUpdateService.refreshWidget(context);
    }

    @Override
    public void onEnabled(Context context) {
        WidgetCounter.widgetEnabled(context);
    }

    @Override
    public void onDisabled(Context context) {
        if (widgetBitmap != null && !widgetBitmap.isRecycled()) {
            widgetBitmap.recycle();
        }
        // Nulling both makes the next drawWidget build a new bitmap and canvas instead of drawing
        // into a recycled one.
        widgetBitmap = null;
        widgetCanvas = null;
        WidgetCounter.widgetDisabled(context);
    }

    public static void refreshWidget(Context context) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_main_2);
        views.setImageViewBitmap(R.id.widget_2, drawWidget(context));
        // Updating by ComponentName replaces the views of every instance of this provider at once.
        AppWidgetManager.getInstance(context).updateAppWidget(
                new ComponentName(context, SecondaryWidgetProvider.class), views);
    }

    private static Bitmap drawWidget(Context context) {
        Bitmap bg = BitmapFactory.decodeResource(context.getResources(), R.drawable.widget_bg_2);
        if (widgetBitmap == null) {
            widgetBitmap = Bitmap.createBitmap(bg.getWidth(), bg.getHeight(), Bitmap.Config.ARGB_8888);
            widgetCanvas = new Canvas(widgetBitmap);
        }
        // Clearing first keeps the previous time from showing through transparent parts of the
        // background.
        widgetBitmap.eraseColor(Color.TRANSPARENT);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        widgetCanvas.drawBitmap(bg, 0, 0, paint);

        DateTimeInfo info = DateTimeInfo.getInstance();
        // Formats must be set before init, which captures the values. The instance is shared, so
        // these patterns stay in effect for any later user.
        info.setTimeFormat(DateFormat.is24HourFormat(context) ? "HH" : "hh", "mm");
        info.setDateFormat("MMMM", "d", "yyyy");
        info.setDayFormat("EEEE");
        info.init(context);

        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(FontLoader.loadTypeface(context, context.getString(R.string.time_font_type)));
        // The time is drawn at 1.5 times its dimension. A 40px dimension comes out at 60px.
        paint.setTextSize(context.getResources().getDimension(R.dimen.time_font_size) * 1.5f);
        paint.setColor(context.getResources().getColor(R.color.time_font_color));
        // Text is centred on the width with its baseline at 50% of the height. A 400x200
        // background puts it at (200, 100).
        widgetCanvas.drawText(info.getHour() + ":" + info.getMinute(), bg.getWidth() / 2f, bg.getHeight() * 50 / 100f, paint);

        paint.setTypeface(FontLoader.loadTypeface(context, context.getString(R.string.weather_font_type)));
        paint.setTextSize(context.getResources().getDimension(R.dimen.weather_font_size));
        paint.setColor(context.getResources().getColor(R.color.white));
        String date = info.getDayOfWeek() + ", " + info.getMonth() + " " + info.getDate();
        // Uses the same x with the baseline at 80%, which is 160 for that 200-high background.
        // toUpperCase uses the default locale.
        widgetCanvas.drawText(date.toUpperCase(), bg.getWidth() / 2f, bg.getHeight() * 80 / 100f, paint);
        return widgetBitmap;
    }
}
