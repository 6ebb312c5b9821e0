/*
 * Shows the time left until an end time as four animated digit switchers for days, hours, minutes
 * and seconds, each with a plural label. The constructors read which of the seconds, divider lines
 * and clock icon to show, and init() builds the views from those flags. setEndTime must be called
 * before start(). start() runs the ticker once, and the ticker then reposts itself every second
 * until the end time passes or stop() is called. The last shown value of each field is kept, so a
 * switcher only animates when its number changes.
 */
package com.rendarex.sdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.rendarex.sdk.R;

import java.util.Date;

import net.danlew.android.joda.JodaTimeAndroid;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;

import timber.log.Timber;

/**
 * Widget that displays a countdown for a given endTime
 */
public class CountdownWidget extends LinearLayout {
    /**
     * Each switcher holds two number views from createNumberView and slides between them when its
     * text changes.
     */
    TextSwitcher daysSwitcher, hoursSwitcher, minutesSwitcher, secondsSwitcher;
    TextView daysLabel, hoursLabel, minutesLabel, secondsLabel;
    ImageView clockIcon;
    LinearLayout secondsLayout;
    View lineOne, lineTwo;

    /**
     * Read from XML attributes with a default of true; with the one-argument constructor they keep
     * Java's default false, so seconds, lines and clock icon are hidden.
     */
    boolean showLines, showClockIcon;
    boolean showSeconds;

    DateTime endTime;

    // Last-seen values of each field
    int lastDays, lastHours, lastMinutes, lastSeconds;

    // To facilitate the ticker updating every second
    Handler handler;
    Runnable ticker = new Runnable() {
        @Override
        public void run() {
            // Once the end time has passed, the chain ends here without reposting and every digit
            // drops to 0, while the labels keep their last text.
            if (endTime.isBeforeNow()) {
                stop();
                resetDisplay();
                return;
            }

            // Days are the largest field, so 45 days and 3 hours left shows as 45 and 3, not as
            // months or weeks; milliseconds are dropped, so 2.9 seconds left shows as 2.
            PeriodType periodType =  PeriodType.dayTime().withMillisRemoved();
            Period period = new Period(new DateTime(), endTime, periodType);

            // Each result is stored back so that the next tick skips setText, and its animation,
            // when the value is unchanged.
            lastDays = updateSwitcherText(daysSwitcher, lastDays, period.getDays());
            setPluralLabel(daysLabel, lastDays, R.plurals.countdown_days_label);

            lastHours = updateSwitcherText(hoursSwitcher, lastHours, period.getHours());
            setPluralLabel(hoursLabel, lastHours, R.plurals.countdown_hours_label);

            lastMinutes = updateSwitcherText(minutesSwitcher, lastMinutes, period.getMinutes());
            setPluralLabel(minutesLabel, lastMinutes, R.plurals.countdown_minutes_label);

            lastSeconds = updateSwitcherText(secondsSwitcher, lastSeconds, period.getSeconds());
            setPluralLabel(secondsLabel, lastSeconds, R.plurals.countdown_seconds_label);

            // stop() cancels this pending repost, which is the only other way the chain ends.
            handler.postDelayed(this, 1000);
        }
    };

    public CountdownWidget(Context context) {
        super(context);
        init();
    }

    public CountdownWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attributes are read before init() because init() applies them to the inflated views;
        // recycling in finally frees the TypedArray even if reading throws.
        final TypedArray customAttributes = context.getTheme().obtainStyledAttributes
                (attrs, R.styleable.CountdownWidget, 0, 0);
        try {
            this.showLines = customAttributes.getBoolean(R.styleable.CountdownWidget_showLines, true);
            this.showClockIcon = customAttributes.getBoolean(R.styleable
                    .CountdownWidget_showClockIcon, true);
            this.showSeconds = customAttributes.getBoolean(R.styleable
                    .CountdownWidget_showSeconds, true);
        } finally {
            customAttributes.recycle();
        }
        init();
    }

    public CountdownWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final TypedArray customAttributes = context.getTheme().obtainStyledAttributes
                (attrs, R.styleable.CountdownWidget, 0, 0);
        try {
            this.showLines = customAttributes.getBoolean(R.styleable.CountdownWidget_showLines, true);
            this.showClockIcon = customAttributes.getBoolean(R.styleable
                    .CountdownWidget_showClockIcon, true);
            this.showSeconds = customAttributes.getBoolean(R.styleable
                    .CountdownWidget_showSeconds, true);
        } finally {
            customAttributes.recycle();
        }
        init();
    }

    private int updateSwitcherText(TextSwitcher switcher, int lastDigit, int newDigit) {
        if (newDigit != lastDigit) {
            switcher.setText(String.valueOf(newDigit));
        }
        return newDigit;
    }

    private void setupSwitcher(TextSwitcher switcher, Animation in, Animation out) {
        switcher.setInAnimation(in);
        switcher.setOutAnimation(out);
        // The switcher calls the factory to create its own child views, while all four switchers
        // share the same two slide animation objects.
        switcher.setFactory(this::createNumberView);
    }

    private void setPluralLabel(TextView label, int count, int pluralId) {
        // count both selects the plural form and fills the format argument, so the chosen string
        // can show the number itself.
        label.setText(getResources().getQuantityString(pluralId, count, count));
    }

    private void setSecondsVisible(boolean visible) {
        if (visible) {
            secondsLayout.setVisibility(VISIBLE);
        } else {
            secondsLayout.setVisibility(GONE);
        }
    }

    private void init() {
        Context context = getContext();

        // Inflating with this as root attaches the layout to the widget and returns the widget
        // itself, so the lookups below search its new children.
        View view = inflate(context, R.layout.widget_countdown, this);

        daysSwitcher =  view.findViewById(R.id.days_switcher);
        hoursSwitcher =  view.findViewById(R.id.hours_switcher);
        minutesSwitcher =  view.findViewById(R.id.minutes_switcher);
        secondsSwitcher =  view.findViewById(R.id.seconds_switcher);

        daysLabel =  view.findViewById(R.id.days_label);
        hoursLabel =  view.findViewById(R.id.hours_label);
        minutesLabel =  view.findViewById(R.id.minutes_label);
        secondsLabel =  view.findViewById(R.id.seconds_label);

        secondsLayout =  view.findViewById(R.id.seconds_layout);
        clockIcon =  view.findViewById(R.id.icon_date);
        lineOne =  view.findViewById(R.id.countdown_line_one);
        lineTwo =  view.findViewById(R.id.countdown_line_two);

        int slideInId = R.anim.slide_in_right;
        int slideOutId = R.anim.slide_out_left;

        Animation slideIn = AnimationUtils.loadAnimation(getContext(), slideInId);
        Animation slideOut = AnimationUtils.loadAnimation(getContext(), slideOutId);

        setupSwitcher(daysSwitcher, slideIn, slideOut);
        setupSwitcher(hoursSwitcher, slideIn, slideOut);
        setupSwitcher(minutesSwitcher, slideIn, slideOut);
        setupSwitcher(secondsSwitcher, slideIn, slideOut);

        setSecondsVisible(showSeconds);
        setLinesVisible(showLines);
        setClockVisible(showClockIcon);

        // Shows 0 in every switcher, matching the last-seen fields' initial 0, so a first tick
        // with a zero field leaves that switcher untouched.
        resetDisplay();

        // Sets up Joda's time zone data on Android before the ticker builds any DateTime.
        JodaTimeAndroid.init(context);
        // The handler binds to the looper of the thread that builds the widget, so every tick runs
        // on that thread.
        handler = new Handler();
    }

    private View createNumberView() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // With a null parent, layout parameters declared on the inflated root are not applied.
        return layoutInflater.inflate(R.layout.number_textview, null);
    }

    private void setClockVisible(boolean visible) {
        clockIcon.setVisibility(visible ? VISIBLE : GONE);
    }

    private void setLinesVisible(boolean visible) {
        // INVISIBLE keeps the lines' space in the layout, unlike the GONE used for seconds and the
        // clock icon, which removes theirs.
        int visiblity = visible ? View.VISIBLE : INVISIBLE;
        lineOne.setVisibility(visiblity);
        lineTwo.setVisibility(visiblity);
    }

    /**
     * Starts the ticker. Must stop later
     */
    public void start() {
        // Without an end time the ticker has nothing to compare against, so start is refused with
        // a warning.
        if (endTime == null) {
            Timber.w("start: No endTime specified. Please call " +
                    "setEndTime(Date) before start()");
            return;
        }
        // Running the ticker directly draws the current values at once instead of after a second;
        // each call begins its own chain of reposts, and stop() removes all of them.
        ticker.run();
    }

    /**
     * Halts the ticker
     */
    public void stop() {
        // Removes every pending post of the ticker, so the digits freeze on their last values.
        handler.removeCallbacks(ticker);
    }

    /**
     * Resets display without affecting internal state
     */
    void resetDisplay() {
        daysSwitcher.setText("0");
        hoursSwitcher.setText("0");
        minutesSwitcher.setText("0");
        secondsSwitcher.setText("0");
    }

    public void setEndTime(Date endTime) {
        // A past end time is still stored; start() then runs a single tick that stops at once and
        // shows zeros.
        this.endTime = new DateTime(endTime);
        if (this.endTime.isBeforeNow()) {
            Timber.i("setEndTime: Given endTime is in the " +
                    "past, countdown is not going to run.");
        }
    }
}
