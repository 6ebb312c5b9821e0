/*
 * Polls a condition for up to 15 seconds, idling the main looper and sleeping 20 ms between
 * checks, and fails with an AssertionError on timeout. After success it idles once more, so
 * callbacks posted by the final change also run.
 */
package com.belravel.common.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until the condition holds (the app's loads run on their own threads). */
final class Wait {
    static void until(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
