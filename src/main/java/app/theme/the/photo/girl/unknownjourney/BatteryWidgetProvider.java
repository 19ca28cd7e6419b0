/*
 * Draws a battery home-screen widget into one static bitmap and pushes it to every placed
 * instance. updateWidget stores the level, paints the background and battery gauge onto the shared
 * canvas, wraps the bitmap in RemoteViews with a click intent and hands it to AppWidgetManager.
 * System update requests go through ThemeUpdateService, which supplies the level. The bitmap,
 * canvas, click intent and level are static state shared across calls.
 */
package app.theme.the.photo.girl.unknownjourney;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.RemoteViews;

import app.weather.callbacks.ClickIntents;
import app.weather.callbacks.DateTimeInfo;
import app.weather.callbacks.DisplayUtil;
import app.weather.callbacks.WidgetCounter;

public class BatteryWidgetProvider extends AppWidgetProvider {
    private static PendingIntent clickIntent;
    private static Bitmap widgetBitmap;
    private static Canvas canvas;

    /**
     * Design size of the widget image: the larger set is used on screens wider than 1000 px. Both
     * sets keep a height/width ratio of about 0.878.
     */
    private static final float widgetWidth = DisplayUtil.getScreenWidth() > 1000 ? 725.4f : 558f;
    private static final float widgetHeight = DisplayUtil.getScreenWidth() > 1000 ? 637f : 490f;
    private static final float heightRatio = widgetHeight / widgetWidth;
    private static final float widthScale = widgetWidth / 1080.0f;
    /**
     * widthScale maps a 1080-wide screen to the design width; contentWidth scales the real screen
     * width by it and caps at the design width. Example: a 720 px screen gives 558/1080*720 = 372
     * wide and 372*0.878 = 326 tall; a 1080 px screen gives 725 by 636.
     */
    private static final int contentWidth = Math.min((int) (DisplayUtil.getScreenWidth() * widthScale), (int) widgetWidth);
    private static final int contentHeight = (int) (contentWidth * heightRatio);
    private static final int padding = DisplayUtil.dp(8.0f);
    private static String[] dayNames = new String[]{"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};

    private static boolean initialized = false;
    private static LoadState loadState = LoadState.UNKOWN;
    /**
     * Last level passed to updateWidget; drawBattery reads it, so it must be set before rendering.
     */
    public static int batteryLevel;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Does no drawing here; the service reads the current battery level and then calls
        // updateWidget.
        ThemeUpdateService.refreshWidget(context);
    }

    @Override

    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
    }

    @Override
    public void onEnabled(Context context) {
        WidgetCounter.widgetEnabled(context);
    }

    @Override
    public void onDisabled(Context context) {
        // Runs when the last instance is removed; frees the cached bitmap so a later render builds
        // a new one.
        recycleBitmaps();
        WidgetCounter.widgetDisabled(context);
    }

    @Override

    public void onDeleted(Context context, int[] appWidgetIds) {
    }

    enum LoadState {
        UNKOWN, LOADDING, SUCESSED, FAILED;
    }

    /**
     * Rebuilds the whole image with the given level and replaces the views of all placed instances
     * of this provider.
     */
    public static void updateWidget(Context context, int battery) {
        RemoteViews views = buildViews(context, battery);
        pushViews(context,views);
    }

    /**
     * The canvas is dropped too because it is bound to the recycled bitmap; renderWidget recreates
     * each one that is null.
     */
    private static void recycleBitmaps() {
        if (widgetBitmap != null && !widgetBitmap.isRecycled()) {
            widgetBitmap.recycle();
            widgetBitmap = null;
        }
        if (canvas != null) {
            canvas = null;
        }
    }
    private static RemoteViews buildViews(Context context, int battery) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_main_3);

        // Must come before rendering: it stores battery in batteryLevel, which drawBattery uses.
        updateTimeInfo(context, battery);

        Bitmap bitmap = renderWidget(context);
        views.setImageViewBitmap(R.id.widget_3, bitmap);
        // The PendingIntent is created on the first build and reused for later updates.
        if (!initialized) {
            clickIntent = ClickIntents.createWidgetClickIntent(context);
            initialized = true;
        }
        views.setOnClickPendingIntent(R.id.widget_3, clickIntent);
        return views;
    }

    private static void updateTimeInfo(Context context, int battery) {
        DateTimeInfo.getInstance()
                .setTimeFormat("hh", "mm");
        batteryLevel = battery;

        DateTimeInfo.getInstance()
                .setDateFormat("MMMM", "d", "yyyy");
        DateTimeInfo.getInstance().init(context);
        DateTimeInfo.getInstance().setDayFormat("EEEE");
    }

    private static Bitmap renderWidget(Context context) {
        // The bitmap is the content area plus padding on each side; it is created once at this
        // size and reused, so later calls only clear and redraw it.
        int width = contentWidth + padding * 2;
        int height = contentHeight + padding * 2;

        if (widgetBitmap == null) {
            widgetBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        if (canvas == null) {
            canvas = new Canvas(widgetBitmap);
        }

        // Clears the previous frame so bars from an older level do not stay visible.
        widgetBitmap.eraseColor(Color.TRANSPARENT);
        drawBackground(context);
        return widgetBitmap;
    }

    private static void drawBackground(Context context){
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.widget_bg_3);
        // 缩放图像
        Matrix matrix = new Matrix();
        // A 1:1 scale, so newBitmap is a same-size copy of the background.
        float scaleWidth = 1;
        float scaleHeight = 1;
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        int width = newBitmap.getWidth();
        int height = newBitmap.getHeight();
        // Centers the background in the content area; a background larger than the content gets a
        // negative offset and extends past both sides equally.
        int offsetX = padding + (contentWidth - width) / 2;
        int offsetY = padding + (contentHeight - height) / 2;
        canvas.drawBitmap(newBitmap, offsetX, offsetY, paint);

        drawBattery(context);
    }

    /**
     * Needs canvas set up by renderWidget first. Decodes the background again only for its size,
     * so the gauge is centered the same way as the background; each part is placed at a percentage
     * of that height.
     */
    public static void drawBattery(Context context) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.widget_bg_3);
        Bitmap baterry0 = BitmapFactory.decodeResource(context.getResources(), R.drawable.baterry_0);
        Bitmap baterry1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.baterry_1);

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        int offsetX = padding + (contentWidth - width) / 2;
        int offsetY = padding + (contentHeight - height) / 2;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Battery outline, centered horizontally, top edge at 15% of the background height.
        canvas.drawBitmap(baterry0, offsetX + (width - baterry0.getWidth()) / 2, offsetY + (int) (height * 15 / 100f), paint);
        Rect rect = new Rect();

        paint.setColor(context.getResources().getColor(R.color.battery_color_3));
        paint.setTextSize(context.getResources().getDimension(R.dimen.battery_size_3));
        paint.setTextAlign(Paint.Align.CENTER);
        String levelText = (batteryLevel + "%");
        paint.getTextBounds(levelText, 0, levelText.length(), rect);
        // With CENTER alignment x is the middle of the text; y at 90% is its baseline.
        canvas.drawText(levelText, offsetX + width / 2, offsetY + (int) (height * 90 / 100f), paint);

        // One bar per quarter, filled upward from the bottom slot at 59% in steps of 13%: level 60
        // draws bars at 33%, 46% and 59%. Levels of 25 or less, including 0 and negatives, still
        // get one bar; above 100 gets none.
        if (batteryLevel <= 25)
            canvas.drawBitmap(baterry1, offsetX + (width - baterry1.getWidth()) / 2, offsetY + (int) (height * 59 / 100f), paint);

        if (batteryLevel > 25 && batteryLevel <= 50) {
            canvas.drawBitmap(baterry1, offsetX + (width - baterry1.getWidth()) / 2, offsetY + (int) (height * 46 / 100f), paint);
            canvas.drawBitmap(baterry1, offsetX + (width - baterry1.getWidth()) / 2, offsetY + (int) (height * 59 / 100f), paint);
        }

        if (batteryLevel > 50 && batteryLevel <= 75) {
            canvas.drawBitmap(baterry1, offsetX + (width - baterry1.getWidth()) / 2, offsetY + (int) (height * 33 / 100f), paint);
            canvas.drawBitmap(baterry1, offsetX + (width - baterry1.getWidth()) / 2, offsetY + (int) (height * 46 / 100f), paint);
            canvas.drawBitmap(baterry1, offsetX + (width - baterry1.getWidth()) / 2, offsetY + (int) (height * 59 / 100f), paint);
        }

        if (batteryLevel > 75 && batteryLevel <= 100) {
            canvas.drawBitmap(baterry1, offsetX + (width - baterry1.getWidth()) / 2, offsetY + (int) (height * 20 / 100f), paint);
            canvas.drawBitmap(baterry1, offsetX + (width - baterry1.getWidth()) / 2, offsetY + (int) (height * 33 / 100f), paint);
            canvas.drawBitmap(baterry1, offsetX + (width - baterry1.getWidth()) / 2, offsetY + (int) (height * 46 / 100f), paint);
            canvas.drawBitmap(baterry1, offsetX + (width - baterry1.getWidth()) / 2, offsetY + (int) (height * 59 / 100f), paint);
        }
    }

    private static void pushViews(Context context, RemoteViews views) {
        ComponentName widget = new ComponentName(context, BatteryWidgetProvider.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        manager.updateAppWidget(widget, views);
    }
}
