/*
 * Renders the home-screen widget as one bitmap and pushes it to every placed instance through
 * AppWidgetManager. The bitmap holds a background drawable with the day, month, date line and
 * time, plus either the current temperature or a load-status message. The cached bitmap and
 * canvas, the click intent, the last resolved location and loadState are static, so they are
 * shared by all calls in the process. buildViews compares the configured location with
 * lastLocation and passes the outcome as largeUpdate. updateTimeFormat then calls fetchWeather,
 * which sets loadState to LOADDING and either searches a city from the device location or requests
 * current and forecast weather through listener classes. All sizes are fixed once in the static
 * initializer from the screen width.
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
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.widget.RemoteViews;

import app.theme.weather.pref.WeatherLocationPreference;

import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.WeatherConfig;
import com.survivingwithandroid.weather.lib.exception.LocationProviderNotFoundException;
import com.survivingwithandroid.weather.lib.model.CurrentWeather;
import com.survivingwithandroid.weather.lib.request.WeatherRequest;

import app.weather.callbacks.ClickIntents;
import app.weather.callbacks.DateTimeInfo;
import app.weather.callbacks.DisplayUtil;
import app.weather.callbacks.FontLoader;
import app.weather.callbacks.ForecastWidgetListener;
import app.weather.callbacks.SettingsUtil;
import app.weather.callbacks.WeatherHolder;
import app.weather.callbacks.WidgetCityListener;
import app.weather.callbacks.WidgetCounter;
import app.weather.callbacks.WidgetWeatherListener;

public class WeatherWidgetProvider extends AppWidgetProvider
{
    private static final float widgetWidth;
    private static final float widgetHeight;
    private static final float aspectRatio;
    private static final float widgetScale;
    private static final int contentWidth;
    private static final int contentHeight;
    private static final int contentPadding;
    /**
     * The canvas draws into widgetBitmap. drawWidgetBitmap creates both lazily, and
     * releaseResources clears both.
     */
    private static Canvas widgetCanvas;
    private static PendingIntent clickIntent;
    private static Bitmap widgetBitmap;
    /**
     * This flag is set even when the created intent is null, so creation is attempted only once
     * per process.
     */
    private static boolean intentInitialized;
    private static boolean is12HourFormat;
    /**
     * lastLocation starts as an empty string, so the equals call in buildViews has a non-null
     * receiver on the first run.
     */
    private static String lastLocation;
    private static String[] dayNames;
    private static String celsiusUnit;
    private static String fahrenheitUnit;
    private static WeatherState loadState;
    
    /**
     * Builds the views without pushing them.
     */
    public static RemoteViews getViews(final Context context) {
        return buildViews(context);
    }
    
    /**
     * Returns the new state so a caller can assign and use it in one expression.
     */
    public static WeatherState setLoadState(final WeatherState newState) {
        WeatherWidgetProvider.loadState = newState;
        return newState;
    }
    
    public static void updateViews(final Context context, final RemoteViews views) {
        pushToWidget(context, views);
    }
    
    public static void refreshWeather(final Context context, final String location) {
        requestWeather(context, location);
    }
    
    @Override
    public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
        // The given ids are ignored, and the refresh is handed to ThemeUpdateService.
        ThemeUpdateService.refreshWidget(context);
    }
    
    @Override
    public void onAppWidgetOptionsChanged(final Context context, final AppWidgetManager appWidgetManager, final int appWidgetId, final Bundle newOptions) {
    }
    
    @Override
    public void onEnabled(final Context context) {
        ThemeUpdateService.startShowing(context);
        WidgetCounter.widgetEnabled(context);
    }
    
    @Override
    public void onDisabled(final Context context) {
        // Runs when the last widget instance is removed. The next draw recreates the bitmap and
        // canvas.
        releaseResources();
        WidgetCounter.widgetDisabled(context);
    }
    
    @Override
    public void onDeleted(final Context context, final int[] appWidgetIds) {
    }
    
    /**
     * When largeUpdate is true, createViews forces a weather fetch whatever the current state.
     */
    public static void updateWidget(final Context context, final boolean largeUpdate) {
        pushToWidget(context, createViews(context, largeUpdate));
    }
    
    public static void refreshViews(final Context context) {
        pushToWidget(context, buildViews(context));
    }
    
    /**
     * Both fields are nulled so that drawWidgetBitmap allocates again. The canvas has to go too,
     * because it still points at the recycled bitmap.
     */
    private static void releaseResources() {
        if (WeatherWidgetProvider.widgetBitmap != null && !WeatherWidgetProvider.widgetBitmap.isRecycled()) {
            WeatherWidgetProvider.widgetBitmap.recycle();
            WeatherWidgetProvider.widgetBitmap = null;
        }
        if (WeatherWidgetProvider.widgetCanvas != null) {
            WeatherWidgetProvider.widgetCanvas = null;
        }
    }
    
    private static RemoteViews createViews(final Context context, final boolean largeUpdate) {
        final RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_main);
        updateTimeFormat(context, largeUpdate);
        final Bitmap widgetBmp = drawWidgetBitmap(context);
        views.setImageViewBitmap(R.id.widget, widgetBmp);
        // The click intent is created once and then reused by every later createViews call.
        if (!WeatherWidgetProvider.intentInitialized) {
            WeatherWidgetProvider.clickIntent = ClickIntents.createWidgetClickIntent(context);
            WeatherWidgetProvider.intentInitialized = true;
        }
        if (WeatherWidgetProvider.clickIntent != null) {
            // The click handler is bound to widget_clock, while the image goes to the widget view.
            views.setOnClickPendingIntent(R.id.widget_clock, WeatherWidgetProvider.clickIntent);
        }
        return views;
    }
    
    // Builds the views, forcing a weather reload when the configured location changed
    private static RemoteViews buildViews(final Context context) {
        final String loc = WeatherLocationPreference.resolveLocation(SettingsUtil.getLocationSetting(context.getContentResolver()));
        RemoteViews views;
        // Example: lastLocation "" and loc "Paris" fail this test and also fail equals. The else
        // branch then stores "Paris" and forces a large update. The next call with "Paris" takes
        // the equals branch.
        if (TextUtils.isEmpty(loc) && TextUtils.isEmpty(WeatherWidgetProvider.lastLocation)) {
            views = createViews(context, false);
        }
        else if (WeatherWidgetProvider.lastLocation.equals(loc)) {
            views = createViews(context, false);
        }
        else {
            WeatherWidgetProvider.lastLocation = loc;
            views = createViews(context, true);
        }
        return views;
    }
    
    /**
     * "HH" selects 24-hour hours and "hh" 12-hour hours. is12HourFormat later decides whether
     * AM/PM and "AT" are drawn.
     */
    private static void updateTimeFormat(final Context context, final boolean largeUpdate) {
        if (DateFormat.is24HourFormat(context)) {
            DateTimeInfo.getInstance().setTimeFormat("HH", "mm");
            WeatherWidgetProvider.is12HourFormat = false;
        }
        else {
            DateTimeInfo.getInstance().setTimeFormat("hh", "mm");
            WeatherWidgetProvider.is12HourFormat = true;
        }
        DateTimeInfo.getInstance().setDateFormat("MMMM", "d", "yyyy");
        DateTimeInfo.getInstance().init(context);
        DateTimeInfo.getInstance().setDayFormat("EEEE");
        // A fetch starts only when no weather is held and no load has been attempted yet (UNKOWN),
        // or when a large update is requested.
        if ((WeatherHolder.getInstance(context).getCurrentWeather() == null && WeatherWidgetProvider.loadState == WeatherState.UNKOWN) || largeUpdate) {
            fetchWeather(context);
        }
    }
    
    /**
     * The bitmap size is content size plus padding on both sides. Example: 393 x 599 content with
     * 16 px padding gives 425 x 631.
     */
    private static Bitmap drawWidgetBitmap(final Context context) {
        if (WeatherWidgetProvider.widgetBitmap == null) {
            WeatherWidgetProvider.widgetBitmap = Bitmap.createBitmap(WeatherWidgetProvider.contentWidth + WeatherWidgetProvider.contentPadding * 2, WeatherWidgetProvider.contentHeight + WeatherWidgetProvider.contentPadding * 2, Bitmap.Config.ARGB_8888);
        }
        if (WeatherWidgetProvider.widgetCanvas == null) {
            WeatherWidgetProvider.widgetCanvas = new Canvas(WeatherWidgetProvider.widgetBitmap);
        }
        // Clearing to transparent stops text from the previous draw showing through.
        WeatherWidgetProvider.widgetBitmap.eraseColor(Color.TRANSPARENT);
        drawContent(context);
        return WeatherWidgetProvider.widgetBitmap;
    }
    
    private static void drawContent(final Context context) {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final Bitmap bg = BitmapFactory.decodeResource(context.getResources(), R.drawable.widget_bg_1);
        final int bgWidth = bg.getWidth();
        final int bgHeight = bg.getHeight();
        // These centre the background inside the content area, offset by the padding. Example:
        // padding 16, contentWidth 393 and bgWidth 300 give x = 16 + 46 = 62.
        final int x = WeatherWidgetProvider.contentPadding + (WeatherWidgetProvider.contentWidth - bgWidth) / 2;
        final int y = WeatherWidgetProvider.contentPadding + (WeatherWidgetProvider.contentHeight - bgHeight) / 2;
        int textx = WeatherWidgetProvider.contentWidth / 2 + WeatherWidgetProvider.contentPadding;
        int texty = WeatherWidgetProvider.contentHeight / 2 + WeatherWidgetProvider.contentPadding;
        WeatherWidgetProvider.widgetCanvas.drawBitmap(bg, x, y, paint);
        // The time fields are read before refresh() and the date fields after it.
        final String am_pm = DateTimeInfo.getInstance().getAmPm();
        final String hour = DateTimeInfo.getInstance().getHour();
        final String min = DateTimeInfo.getInstance().getMinute();
        DateTimeInfo.getInstance().refresh();
        final String month = DateTimeInfo.getInstance().getMonth();
        final String date = DateTimeInfo.getInstance().getDate();
        final String dayName = DateTimeInfo.getInstance().getDayOfWeek();
        final Rect bounds = new Rect();
        paint.setTypeface(FontLoader.loadTypeface(context, context.getResources().getString(R.string.time_font_type)));
        if (!TextUtils.isEmpty(dayName)) {
            final String day = dayName.toUpperCase();
            // With CENTER alignment, textx is the horizontal centre of the drawn string. Each x is
            // computed from the character count, not the measured width. Example: "MONDAY" on a
            // 300-wide background gives textx = 147 + x.
            paint.setTextAlign(Paint.Align.CENTER);
            // Size and colour are set only in this branch. The month and time blocks below reuse
            // whatever the paint already holds.
            paint.setTextSize(context.getResources().getDimension(R.dimen.time_font_size));
            paint.setColor(context.getResources().getColor(R.color.time_font_color));
            paint.getTextBounds(day, 0, day.length(), bounds);
            textx = (bgWidth - day.length()) / 2 + x;
            // Each line's baseline is the background top, plus a percentage of its height, plus
            // the text height. Example: bgHeight 600 and text height 40 give texty = y + 48 + 40.
            int suby = (int)(bgHeight * 8 / 100.0f);
            texty = suby + y + bounds.height();
            WeatherWidgetProvider.widgetCanvas.drawText(day, textx, texty, paint);
        }
        if (!TextUtils.isEmpty(month)) {
            final String monthText = month.toUpperCase();
            paint.getTextBounds(monthText, 0, monthText.length(), bounds);
            textx = (bgWidth - monthText.length()) / 2 + x;
            textx += DisplayUtil.dp(5.0f);
            int suby = (int)(bgHeight * 40 / 100.0f);
            texty = suby + y + bounds.height();
            WeatherWidgetProvider.widgetCanvas.drawText(monthText, textx, texty, paint);
        }
        if (!TextUtils.isEmpty(hour) && !TextUtils.isEmpty(min)) {
            final String time = hour + ":" + min;
            paint.getTextBounds(time, 0, time.length(), bounds);
            textx = (bgWidth - time.length()) / 2 + x;
            int suby = (int)(bgHeight * 72 / 100.0f);
            texty = suby + y + bounds.height();
            WeatherWidgetProvider.widgetCanvas.drawText(time, textx, texty, paint);
        }
        // The second font, its size and white are used for AM/PM, "AT", the date line and the
        // temperature.
        paint.setTypeface(FontLoader.loadTypeface(context, context.getResources().getString(R.string.weather_font_type)));
        paint.setTextSize(context.getResources().getDimension(R.dimen.weather_font_size));
        paint.setColor(context.getResources().getColor(R.color.white));
        // AM/PM and "AT" are drawn only in 12-hour mode and when an AM/PM string exists.
        if (WeatherWidgetProvider.is12HourFormat && !TextUtils.isEmpty(am_pm)) {
            final String amPm = am_pm.toUpperCase();
            paint.getTextBounds(amPm, 0, amPm.length(), bounds);
            textx = (bgWidth - amPm.length()) / 2 + x;
            textx += DisplayUtil.dp(60.0f);
            int suby = (int)(bgHeight * 88 / 100.0f);
            texty = suby + y + bounds.height();
            WeatherWidgetProvider.widgetCanvas.drawText(amPm, textx, texty, paint);
            paint.getTextBounds("AT", 0, "AT".length(), bounds);
            textx = (bgWidth - "AT".length()) / 2 + x;
            suby = (int)(bgHeight * 65 / 100.0f);
            texty = suby + y + bounds.height();
            WeatherWidgetProvider.widgetCanvas.drawText("AT", textx, texty, paint);
        }
        if (!TextUtils.isEmpty(date)) {
            // A date of "12" produces "THE DAY 12 OF".
            final String of = "THE DAY " + date + " OF";
            paint.getTextBounds(of, 0, of.length(), bounds);
            textx = (bgWidth - of.length()) / 2 + x;
            textx += DisplayUtil.dp(5.0f);
            int suby = (int)(bgHeight * 32 / 100.0f);
            texty = suby + y + bounds.height();
            WeatherWidgetProvider.widgetCanvas.drawText(of, textx, texty, paint);
        }
        final CurrentWeather w = WeatherHolder.getInstance(context).getCurrentWeather();
        // With no weather held, the else branch draws a status message instead.
        if (w != null) {
            String currentUnit = SettingsUtil.getTempUnit(context.getContentResolver());
            // The cast truncates the temperature, so 21.7 becomes 21. The unit setting counts as
            // Celsius only when it equals "C".
            final int cur_temp = (int)w.weather.temperature.getTemp();
            final boolean isC = currentUnit.equals(WeatherWidgetProvider.celsiusUnit);
            String temp_str = "IT'S ";
            temp_str += SettingsUtil.formatTemperature(cur_temp, isC);
            // Character 176 is the degree sign. It follows the formatted value and comes before "
            // ON".
            temp_str = temp_str + (char)176;
            temp_str += " ON";
            if (!TextUtils.isEmpty(temp_str)) {
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setTextSize(context.getResources().getDimension(R.dimen.weather_font_size));
                paint.getTextBounds(temp_str, 0, temp_str.length(), bounds);
                textx = (bgWidth - temp_str.length()) / 2 + x;
                textx += DisplayUtil.dp(4.0f);
                // The baseline is 1% down the background plus half the text height, which puts
                // this line near the top edge.
                int suby = (int)(bgHeight * 1 / 100.0f);
                texty = suby + y + bounds.height() / 2;
                WeatherWidgetProvider.widgetCanvas.drawText(temp_str, textx, texty, paint);
            }
        }
        else {
            String state = "";
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(context.getResources().getDimension(R.dimen.loading_font_size));
            // If loadState matches none of these branches, state stays empty and no visible text
            // is drawn.
            if (WeatherWidgetProvider.loadState == WeatherState.FAILED || WeatherWidgetProvider.loadState == WeatherState.UNKOWN) {
                state = context.getResources().getString(R.string.weather_no_data_1);
            }
            else if (WeatherWidgetProvider.loadState == WeatherState.LOADDING) {
                state = context.getResources().getString(R.string.text_loading);
            }
            else if (WeatherWidgetProvider.loadState == WeatherState.NOPROVIDER) {
                state = context.getResources().getString(R.string.weather_no_location);
            }
            paint.getTextBounds(state, 0, state.length(), bounds);
            textx = (bgWidth - state.length()) / 2 + x;
            int suby = (int)(bgHeight * 1 / 100.0f);
            texty = suby + y + bounds.height() / 2;
            texty -= DisplayUtil.dp(4.0f);
            WeatherWidgetProvider.widgetCanvas.drawText(state, textx, texty, paint);
        }
    }
    
    public static void fetchWeather(final Context context) {
        // Calls made while a load is LOADDING do nothing. The nested buildViews calls below reach
        // updateTimeFormat, which may call fetchWeather again, and this guard returns at once
        // instead of recursing.
        if (WeatherWidgetProvider.loadState != WeatherState.LOADDING) {
            WeatherWidgetProvider.loadState = WeatherState.LOADDING;
            // Its result is discarded; the call only brings lastLocation up to date with the
            // current setting.
            buildViews(context);
            String location = WeatherLocationPreference.resolveLocation(SettingsUtil.getLocationSetting(context.getContentResolver()));
            if (TextUtils.isEmpty(location)) {
                // No configured location: fall back to the device location
                location = SettingsUtil.getDeviceLocation(context);
                if (location == null) {
                    // With no device location, the NOPROVIDER state is drawn and pushed so the
                    // widget shows the missing-location message.
                    WeatherWidgetProvider.loadState = WeatherState.NOPROVIDER;
                    buildViews(context);
                    refreshViews(context);
                }
                else {
                    final WeatherClient wc = WeatherHolder.getInstance(context).getClient();
                    if (wc != null) {
                        try {
                            // WidgetCityListener receives the result of the city lookup. A missing
                            // location provider or a denied permission marks the load FAILED and
                            // pushes that state at once.
                            wc.searchCityByLocation(WeatherClient.createDefaultCriteria(), new WidgetCityListener(context));
                        }
                        catch (LocationProviderNotFoundException | SecurityException e) {
                            WeatherWidgetProvider.loadState = WeatherState.FAILED;
                            pushToWidget(context, buildViews(context));
                        }
                    }
                    else {
                        // With no weather client there is nothing to query, so the failure is
                        // shown right away.
                        WeatherWidgetProvider.loadState = WeatherState.FAILED;
                        pushToWidget(context, buildViews(context));
                    }
                }
            }
            else {
                requestWeather(context, location);
            }
        }
    }
    
    /**
     * When reached through refreshWeather this skips the LOADDING guard in fetchWeather and does
     * not set loadState itself.
     */
    private static void requestWeather(final Context context, final String location) {
        final WeatherClient client = WeatherHolder.getInstance(context).getClient();
        if (client == null) {
            WeatherWidgetProvider.loadState = WeatherState.FAILED;
            pushToWidget(context, buildViews(context));
            return;
        }
        final WeatherConfig config = WeatherHolder.getInstance(context).getConfig();
        config.ApiKey = "YOUR_API_KEY";
        config.maxResult = 3;
        config.numDays = 3;
        config.unitSystem = WeatherConfig.UNIT_SYSTEM.I;
        client.updateWeatherConfig(config);
        final WeatherRequest request = new WeatherRequest(location);
        // The same request is sent twice, once for current conditions and once for the forecast,
        // each with its own listener.
        client.getCurrentCondition(request, new WidgetWeatherListener(context));
        client.getForecastWeather(request, new ForecastWidgetListener(context));
    }
    
    private static void pushToWidget(final Context context, final RemoteViews views) {
        // A ComponentName for the provider class targets every placed instance, so all of them
        // receive the same views.
        final ComponentName widget = new ComponentName(context, WeatherWidgetProvider.class);
        final AppWidgetManager manager = AppWidgetManager.getInstance(context);
        manager.updateAppWidget(widget, views);
    }
    
    static {
        // Widget size depends on the screen width
        widgetWidth = DisplayUtil.getScreenWidth() > 1000 ? 767.0f : 590.0f;
        // Screens wider than 1000 px use the 767 x 1170 frame; others use 590 x 900.
        widgetHeight = DisplayUtil.getScreenWidth() > 1000 ? 1170.0f : 900.0f;
        aspectRatio = WeatherWidgetProvider.widgetHeight / WeatherWidgetProvider.widgetWidth;
        // The scale maps a 1080 px wide screen to the frame width.
        widgetScale = WeatherWidgetProvider.widgetWidth / 1080;
        // Example: a 720 px screen uses the 590 frame, scale 590/1080 ≈ 0.546, so contentWidth =
        // min(393, 590) = 393. The min caps content at the frame width on wider screens.
        contentWidth = Math.min((int)(DisplayUtil.getScreenWidth() * WeatherWidgetProvider.widgetScale), (int)WeatherWidgetProvider.widgetWidth);
        // Continuing the example: 393 x 900/590 ≈ 599.5, truncated to 599.
        contentHeight = (int)(WeatherWidgetProvider.contentWidth * WeatherWidgetProvider.aspectRatio);
        contentPadding = DisplayUtil.dp(8.0f);
        intentInitialized = false;
        is12HourFormat = false;
        lastLocation = "";
        dayNames = new String[] { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };
        celsiusUnit = "C";
        fahrenheitUnit = "F";
        // Starting in UNKOWN makes the first update fetch weather when none is held.
        loadState = WeatherState.UNKOWN;
    }
    
    /**
     * Load state set by fetchWeather, requestWeather and setLoadState. When no weather is held,
     * drawContent turns FAILED or UNKOWN, LOADDING and NOPROVIDER into status strings.
     */
    public enum WeatherState
    {
        UNKOWN, 
        LOADDING, 
        SUCESSED, 
        FAILED, 
        NOPROVIDER;
    }
}
