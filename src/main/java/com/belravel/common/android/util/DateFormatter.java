/*
 * Holds shared SimpleDateFormat instances with fixed locales and sends all formatting through
 * formatDate, which locks each formatter while it is in use. parseIso8601 tries a fixed list of
 * ISO 8601 patterns in order and returns the first one that parses. formatDateToString builds the
 * relative "just now", minutes-ago or hours-ago label for media lists, and falls back to a short
 * month-day date.
 */
package com.belravel.common.android.util;

import android.content.Context;

import com.belravel.common.android.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** The app's date and time formats, and formatting with them. */
public class DateFormatter {

    /**
     * Each formatter has a fixed locale, so month and day names ignore the device language, except
     * DATE_FORMATTER_DOW, which takes the default locale at class load.
     */
    public static final SimpleDateFormat TIME_FORMATTER = new SimpleDateFormat("h:mm a", Locale.US);
    public static final SimpleDateFormat TIME_FORMATTER_ES = new SimpleDateFormat("HH:mm", new Locale("es", "ES"));
    public static final SimpleDateFormat TIME_FORMATTER_FA = new SimpleDateFormat("HH:mm", Locale.UK);
    public static final SimpleDateFormat TIME_FORMATTER_LFP_TEN = new SimpleDateFormat("HH.mm", new Locale("es", "ES"));
    public static final SimpleDateFormat DATE_FORMATTER_DOW = new SimpleDateFormat("EEE, d MMM", Locale.getDefault());
    public static final SimpleDateFormat DATE_FORMATTER_DOW_US_STYLE = new SimpleDateFormat("EEE, MMM d", Locale.US);
    public static final SimpleDateFormat DATE_FORMATTER_DOW_TIME_SHORT_NO_YEAR = new SimpleDateFormat("EEE, MMM d h:mm a", Locale.US);
    public static final SimpleDateFormat DATE_FORMATTER_DOW_TIME_SHORT_NO_YEAR_AUS = new SimpleDateFormat("EEE, d MMM h:mm a", Locale.UK);
    public static final SimpleDateFormat DATE_FORMATTER_DOW_NO_TIME_WITH_YEAR_FA = new SimpleDateFormat("EEEE d MMMM yyyy", Locale.UK);
    public static final SimpleDateFormat DATE_FORMATTER_DOW_NO_TIME_WITH_YEAR_FA_SPAIN = new SimpleDateFormat("EEEE d MMMM yyyy", new Locale("es", "ES"));
    public static final SimpleDateFormat DATE_FORMATTER_DOW_NO_TIME_WITH_YEAR_SPAIN = new SimpleDateFormat("EEEE, d 'de' MMMM 'de' yyyy", new Locale("es", "ES"));
    public static final SimpleDateFormat DATE_FORMATTER_MONTH_SHORT = new SimpleDateFormat("MMM d", Locale.US);
    public static final SimpleDateFormat DATE_FORMATTER_MONTH_SHORT_INTERNATIONAL = new SimpleDateFormat("d MMM", Locale.UK);
    public static final SimpleDateFormat DATE_FORMATTER_MONTH_DAY_ONLY = new SimpleDateFormat("MMMM d", Locale.US);
    public static final SimpleDateFormat DATE_FORMATTER_MONTH_DAY_ONLY_SEPARATOR = new SimpleDateFormat("MM/dd", Locale.US);
    public static final SimpleDateFormat DATE_FORMATTER_MONTH_DAY_ONLY_SOCCER = new SimpleDateFormat("dd/MM", Locale.UK);
    public static final SimpleDateFormat DATE_FORMATTER_NO_YEAR = new SimpleDateFormat("EEEE, MMMM d", Locale.US);
    public static final SimpleDateFormat DATE_FORMATTER_NEWS_SPAIN = new SimpleDateFormat("d 'de' MMMM", new Locale("es", "ES"));
    public static final SimpleDateFormat DATE_FORMATTER_YEAR_MONTH_DATE_TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
    public static final SimpleDateFormat DATE_FORMATTER_LONG = new SimpleDateFormat("EEEE, MMMM d, yyyy", Locale.US);
    public static final SimpleDateFormat DATE_FORMATTER_SHORT = new SimpleDateFormat("M/d/yy", Locale.US);
    /** A calendar date as ISO 8601 writes it (e.g. a profile's birth date). */
    public static final SimpleDateFormat DATE_FORMATTER_ISO_8601 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    /**
     * Tried in order: offset with seconds, offset with milliseconds, literal Z, no zone, then date
     * only.
     */
    private static final String[] ISO_8601 = {"yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
            "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"};

    /** The date in the format; "" for no date. */
    public static String formatDate(Date date, SimpleDateFormat format) {
        if (date == null || format == null) return "";
        // SimpleDateFormat keeps mutable state while it formats, so the shared static instance is
        // locked to stop concurrent callers from corrupting each other's output.
        synchronized (format) {
            return format.format(date);
        }
    }

    /** An ISO 8601 date in the format. */
    public static String formatDate(String date, SimpleDateFormat format) throws ParseException {
        return formatDate(parseIso8601(date), format);
    }

    /** The date in the long (e.g. "Monday, March 4, 2024") or the short ("3/4/24") format. */
    public static String formatDate(Date date, boolean longFormat) throws ParseException {
        // Unlike formatDate(Date, format), which returns "" for null, this overload and formatTime
        // throw ParseException on a null date.
        if (date == null) throw new ParseException("no date", 0);
        return formatDate(date, longFormat ? DATE_FORMATTER_LONG : DATE_FORMATTER_SHORT);
    }

    /** The time of day, with the time zone when asked. */
    public static String formatTime(Date date, boolean withTimeZone) throws ParseException {
        if (date == null) throw new ParseException("no date", 0);
        String time = formatDate(date, TIME_FORMATTER);
        // The suffix is the default zone's short standard-time name (daylight false), giving e.g.
        // "3:05 PM EST" even in summer.
        return withTimeZone ? time + " " + TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT) : time;
    }

    public static Date parseIso8601(String timestamp) throws ParseException {
        if (timestamp == null) throw new ParseException("no timestamp", 0);
        ParseException last = null;
        for (String pattern : ISO_8601) {
            // A fresh formatter for each pattern means parsing needs no lock and never touches the
            // shared constants.
            SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
            // A quoted 'Z' is plain text to the parser, so that pattern is told the text is UTC;
            // the no-zone and date-only patterns read local time.
            if (pattern.endsWith("'Z'")) f.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                // parse only needs the text to start with a match, so "2024-03-04" fails each
                // pattern with a time part and is read by the last one as local midnight.
                return f.parse(timestamp.trim());
            } catch (ParseException e) {
                last = e;
            }
        }
        // Rethrows the last pattern's error when nothing fits; the pattern list is non-empty, so
        // last is never null here.
        throw last;
    }

    /**
     * How a media item's time reads in a list: "Live now" for a live item, else how long ago
     * ("5m ago", "3h ago") within a day, else the date.
     */
    public static String formatDateToString(Context context, long time, boolean liveNow, boolean liveEvent, boolean international) {
        if (liveNow) return context.getString(R.string.yinz_date_live_now);
        // diff is negative for future times; those, like live events, skip the relative labels and
        // show the date.
        long diff = System.currentTimeMillis() - time;
        if (!liveEvent && diff >= 0) {
            // Integer division floors: a diff of 150000 ms gives 2 minutes, and a diff of 5 h 59
            // min gives 359 minutes, which is 5 hours below.
            long minutes = diff / 60000;
            if (minutes < 1) return context.getString(R.string.yinz_date_just_now);
            if (minutes < 60) return context.getString(R.string.yinz_date_minutes_ago, minutes);
            // Relative labels apply below one day only; 1440 minutes or more falls through to the
            // date.
            if (minutes < 24 * 60) return context.getString(R.string.yinz_date_hours_ago, minutes / 60);
        }
        // international picks the day-first "4 Mar" over "Mar 4".
        return formatDate(new Date(time), international ? DATE_FORMATTER_MONTH_SHORT_INTERNATIONAL : DATE_FORMATTER_MONTH_SHORT);
    }
}
