/*
 * Static helpers that host screens under Robolectric and drive its paused main looper. host
 * attaches a fragment synchronously, click wraps a tap in looper idles, and waitFor polls a
 * condition while idling the looper. Feeds are fetched on a background thread and their results
 * only reach the views once queued main-looper work runs, so tests call waitFor before asserting
 * on feed data.
 */
package com.belravel.lfp;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.belravel.common.android.util.config.BaseConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Hosts an lfp screen the way the app does and waits for its feed from the local server. */
public final class LfpTestSupport {

    private LfpTestSupport() {
    }

    /** Adds the fragment to a started activity, with the feeds' base url set as the app sets it. */
    public static FragmentActivity host(Fragment fragment) {
        // Runs before the fragment is added, so the fragment's first feed request already sees the
        // configured base url.
        BaseConfig.init(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment synchronously, and setup() has already resumed the activity,
        // so the fragment's view exists when this returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    /**
     * Clicks a view the way a tap does: ButterKnife's click listeners take one click at a time and
     * take the next only after the main looper has run, so the looper runs before and after.
     */
    public static void click(android.view.View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the feed arrives on a background thread). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Wall-clock limit of 15 seconds; a condition that never holds ends in the fail call
        // below.
        long deadline = System.currentTimeMillis() + 15_000;
        while (System.currentTimeMillis() < deadline) {
            // Idled before each check so results the background thread posted to the main looper
            // are applied first.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // The pause gives the background fetch time to finish between checks.
            Thread.sleep(20);
        }
        fail("timed out waiting for the feed");
    }
}
