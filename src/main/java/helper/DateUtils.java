/*
 * Counts whole calendar days between a parsed date and local midnight today.
 */
package helper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * Whole days from the given date to today: 0 for today, 1 for yesterday, negative for a date
     * still to come. A date that does not parse counts as today.
     */
    public static long daysBetween(String date, String pattern) {
        Date then;
        try {
            then = new SimpleDateFormat(pattern, Locale.US).parse(date);
        } catch (ParseException | NullPointerException e) {
            // A null date or a null pattern throws NullPointerException and also lands here,
            // giving 0.
            return 0;
        }
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        // Rounding absorbs hours that are not whole days: 18:00 yesterday is 6 hours before
        // midnight, or 0.25 days, so 0; a 23- or 25-hour day around a clock change still rounds to
        // 1.
        return Math.round((today.getTimeInMillis() - then.getTime()) / (double) DAY_MILLIS);
    }
}
