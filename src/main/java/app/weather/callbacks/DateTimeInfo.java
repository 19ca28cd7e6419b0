/*
 * Holds one shared set of time and date strings. Callers set the patterns, then init or refresh
 * formats them all from a single moment, and the getters return those strings until the next
 * refresh. The instance is a single static object, so patterns set by one widget stay in place for
 * the next caller.
 */
package app.weather.callbacks;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The current time and date, formatted with the patterns that the widgets set.
 */
public class DateTimeInfo {
    private static final DateTimeInfo instance = new DateTimeInfo();

    private String hourPattern = "HH";
    private String minutePattern = "mm";
    private String monthPattern = "MMMM";
    private String datePattern = "d";
    private String dayPattern = "EEEE";
    private String amPm;
    private String hour;
    private String minute;
    private String month;
    private String date;
    private String dayOfWeek;

    public static DateTimeInfo getInstance() {
        return instance;
    }

    public DateTimeInfo setTimeFormat(String hourPattern, String minutePattern) {
        this.hourPattern = hourPattern;
        this.minutePattern = minutePattern;
        return this;
    }

    /** No widget draws the year, so its pattern is not kept. */
    public DateTimeInfo setDateFormat(String monthPattern, String datePattern, String yearPattern) {
        this.monthPattern = monthPattern;
        this.datePattern = datePattern;
        return this;
    }

    public DateTimeInfo setDayFormat(String dayPattern) {
        this.dayPattern = dayPattern;
        return this;
    }

    /**
     * The context is not used, so this does the same as refresh.
     */
    public void init(Context context) {
        refresh();
    }

    public void refresh() {
        // One Date serves all fields, so hour, minute and date never straddle a minute or midnight
        // boundary.
        Date now = new Date();
        // The am/pm pattern is fixed and ignores setTimeFormat. At 14:05 with "hh" and "mm" the
        // fields are "02", "05" and "PM".
        amPm = format("a", now);
        hour = format(hourPattern, now);
        minute = format(minutePattern, now);
        month = format(monthPattern, now);
        date = format(datePattern, now);
        dayOfWeek = format(dayPattern, now);
    }

    private static String format(String pattern, Date date) {
        // Locale.US keeps month and day names in English whatever the device language.
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    public String getAmPm() {
        return amPm;
    }

    public String getHour() {
        return hour;
    }

    public String getMinute() {
        return minute;
    }

    public String getMonth() {
        return month;
    }

    public String getDate() {
        return date;
    }

    public String getDayOfWeek() {
        return dayOfWeek;
    }
}
