/*
 * Shows the time until a start date as text, refreshed each second by a CountDownTimer; each
 * startCountdown call cancels the previous timer first, and detaching the view cancels it too.
 */
package com.belravel.nba.mobile.ui;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Date;
import java.util.Locale;

/**
 * The time left until a game starts, as days, hours, minutes and seconds, ticking every second;
 * zeros once it has started.
 */
public class CountdownClock extends TextView {

    private CountDownTimer timer;

    public CountdownClock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startCountdown(Date start) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // A null date or one already past gives zero or less, which shows as zeros with no timer
        // started.
        long timeLeft = start == null ? 0 : start.getTime() - System.currentTimeMillis();
        show(timeLeft);
        if (timeLeft > 0) {
            timer = new CountDownTimer(timeLeft, 1000) {
                @Override
                public void onTick(long timeRemaining) {
                    show(timeRemaining);
                }

                @Override
                public void onFinish() {
                    // The last tick may still show a second or more, so the finish sets the text
                    // to zeros.
                    show(0);
                }
            }.start();
        }
    }

    private void show(long timeLeft) {
        // Negative times clamp to zero; 90061000 ms is 90061 s and shows as "1d 01:01:01".
        long left = Math.max(timeLeft, 0) / 1000;
        setText(String.format(Locale.US, "%dd %02d:%02d:%02d", left / 86400, left / 3600 % 24, left / 60 % 60, left % 60));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
        }
    }
}
