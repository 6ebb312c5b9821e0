/*
 * Stacks two centred text views vertically, month above day, and fills them from an ISO 8601
 * string passed to setDate. Both parts are always formatted in the US locale, whatever the device
 * locale.
 */
package com.belravel.nba.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belravel.common.android.util.DateFormatter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A calendar-leaf date: the month's short name over the day of the month, from an ISO 8601 date;
 * an unreadable date shows as given.
 */
public class DateWidget extends LinearLayout {

    private final TextView month;
    private final TextView day;

    public DateWidget(Context context) {
        this(context, null);
    }

    public DateWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        month = new TextView(context);
        day = new TextView(context);
        addView(month);
        addView(day);
    }

    public void setDate(String date) {
        try {
            Date d = DateFormatter.parseIso8601(date);
            // The month is the US three-letter abbreviation in upper case, and the day has no
            // leading zero, so the seventh of a month shows as 7, not 07.
            month.setText(new SimpleDateFormat("MMM", Locale.US).format(d).toUpperCase(Locale.US));
            day.setText(new SimpleDateFormat("d", Locale.US).format(d));
        } catch (ParseException e) {
            month.setText("");
            day.setText(date);
        }
    }
}
