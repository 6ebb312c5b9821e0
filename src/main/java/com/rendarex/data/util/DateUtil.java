/*
 * Static helpers that turn Dates into text and back, either with a pattern the caller gives or
 * with the date and time formats the device's settings choose. Every pattern-based call builds a
 * new SimpleDateFormat, so no formatter is shared between calls or threads. Null input gives null
 * from dateToString and stringToDate, but an empty string from the two dateLocalToString
 * overloads.
 */
package com.rendarex.data.util;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date parsing and formatting with the API's patterns and the device's output formats.
 */
public final class DateUtil {

    private DateUtil() {
    }

    /** The date in the pattern, or null for a null date. */
    public static String dateToString(Date date, String pattern, Locale locale) {
        if (date == null) {
            return null;
        }
        // The caller's locale sets the month and day names; the time zone is the device default,
        // as for every formatter built here.
        return new SimpleDateFormat(pattern, locale).format(date);
    }

    /** The date in the given device format, or "" for a null date. */
    public static String dateLocalToString(Date date, java.text.DateFormat format) {
        return date == null ? "" : format.format(date);
    }

    /** The date in the pattern, in the device's time zone and language, or "" for a null date. */
    public static String dateLocalToString(Date date, String pattern) {
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** The parsed date, or null when the text is null or does not fit the pattern. */
    public static Date stringToDate(String text, String pattern) {
        if (text == null) {
            return null;
        }
        try {
            // parse reads from the start of the text and may ignore trailing characters, and the
            // formatter is lenient, so with "dd/MM/yyyy" a day of 32 rolls into the next month
            // instead of failing; only text that cannot be read from its start throws
            // ParseException and gives null.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** Today at 00:00 local time, in the pattern. */
    public static String getCurrentDateMidnightForPattern(String pattern) {
        // Calendar.getInstance starts at now in the default time zone, and clearing the four time
        // fields keeps today's date. HOUR_OF_DAY is the 24-hour field, so 0 means midnight, where
        // HOUR would leave AM or PM as it was.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(calendar.getTime());
    }

    public static Date timestampMillisToDate(long millis) {
        return new Date(millis);
    }

    /** The device's short date format. */
    public static java.text.DateFormat getOutputDateFormatShort(Context context) {
        return DateFormat.getDateFormat(context);
    }

    /** The device's medium date format, a comma, then its time format. */
    public static java.text.DateFormat getOutputDateTimeWithCommaFormat(Context context) {
        // Both device formats are read once here and kept by the returned formatter, so a later
        // change to the device's date or 24-hour setting shows only in a formatter from a new
        // call.
        final java.text.DateFormat date = DateFormat.getMediumDateFormat(context);
        final java.text.DateFormat time = DateFormat.getTimeFormat(context);
        // Only the three-argument format is overridden; DateFormat.format(Date) goes through it,
        // so format(d) returns the medium date of d, then ", ", then the time of d.
        return new SimpleDateFormat() {
            @Override
            public StringBuffer format(Date d, StringBuffer toAppendTo, java.text.FieldPosition pos) {
                return toAppendTo.append(date.format(d)).append(", ").append(time.format(d));
            }
        };
    }
}
