/*
 * Schedules a repeating callback on the main looper. start posts the first tick one period out,
 * each tick runs the update and posts the next, and stop removes the pending tick. The running
 * flag guards both ends: a tick that arrives after stop does nothing, and a second start does not
 * double the schedule.
 */
package com.belravel.common.android.loading.autoupdate;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs an update every AUTOUPDATE_PERIOD milliseconds between start and stop. The app's settings
 * set AUTOUPDATE_PERIOD; DEFAULT_PERIOD is its value until then.
 */
public class AutoupdateManager {

    public static final long DEFAULT_PERIOD = 60 * 1000;
    /**
     * Static and mutable, so a change affects every manager; it is read again on every post.
     */
    public static long AUTOUPDATE_PERIOD = DEFAULT_PERIOD;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable update;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) return;
            update.run();
            handler.postDelayed(this, AUTOUPDATE_PERIOD);
        }
    };

    public AutoupdateManager(Runnable update) {
        this.update = update;
    }

    public void start() {
        // A period of 0 or below turns auto update off.
        if (running || AUTOUPDATE_PERIOD <= 0) return;
        running = true;
        handler.postDelayed(tick, AUTOUPDATE_PERIOD);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public boolean isRunning() {
        return running;
    }
}
