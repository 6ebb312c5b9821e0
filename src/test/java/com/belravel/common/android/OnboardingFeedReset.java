/*
 * A Robolectric lifecycle plugin that resets onboarding state through reflection on private fields
 * of ModernOnboardingManager, ArchTaskExecutor and LiveData. It first waits for the manager's
 * loader executor to run an empty task, then resets the loopers. It then removes any queued
 * postValue runnable and sets the LiveData's pending value, stored value and version back to their
 * starting state. The order matters: a load finishing after the reset could otherwise post again.
 * A reflection failure, an interruption or the 30-second timeout aborts setup with an
 * IllegalStateException.
 */
package com.belravel.common.android;

import android.os.Handler;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.DefaultTaskExecutor;
import androidx.lifecycle.LiveData;

import com.belravel.common.android.onboarding.modern.ModernOnboardingManager;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowPausedLooper;

import java.lang.reflect.Field;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Before each application is created (registered in META-INF/services): the onboarding feed's
 * LiveData outlives a test. A post still queued when a test ends is dropped with the main looper's
 * queue, which leaves LiveData waiting for it and posting no later value; a post that an earlier
 * test's load makes after that drop is still queued, and would deliver the next value and then an
 * empty one. It is given back the state a new process has, no value, nothing pending and no post
 * queued, so the app's and the tests' loads are published.
 */
public final class OnboardingFeedReset implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            // An earlier test's load still running would post into this one (restarting a shown
            // flow) and hold back this app's own load: it ends first, its post reset below.
            ((ExecutorService) field(ModernOnboardingManager.class, "loader").get(null)).submit(() -> { }).get(30, TimeUnit.SECONDS);
            // What earlier tests' threads posted to the main thread since their end is dropped too:
            // it would run on this test's first idle, before its instrumentation exists.
            ShadowPausedLooper.resetLoopers();
            // The static LiveData that every test in the same JVM shares.
            LiveData<ModernOnboardingManager> feed = ModernOnboardingManager.instance;
            // Only a DefaultTaskExecutor delegate has a main handler to clear; with any other
            // delegate, main stays null and only the pending value is reset.
            Object executor = field(ArchTaskExecutor.class, "mDelegate").get(ArchTaskExecutor.getInstance());
            Handler main = executor instanceof DefaultTaskExecutor
                    ? (Handler) field(DefaultTaskExecutor.class, "mMainHandler").get(executor) : null;
            // LiveData.postValue writes mPendingData under mDataLock. Holding the lock keeps a
            // post from landing between removing the runnable and resetting the value. postValue
            // only queues its runnable when the slot is NOT_SET, so a leftover pending value would
            // make every later post skip queuing.
            synchronized (field(LiveData.class, "mDataLock").get(feed)) {
                if (main != null) main.removeCallbacks((Runnable) field(LiveData.class, "mPostValueRunnable").get(feed));
                field(LiveData.class, "mPendingData").set(feed, field(LiveData.class, "NOT_SET").get(null));
            }
            // No value yet either: an earlier test's flow would open the onboarding at once, and the
            // app's own load would then restart it over a shown page.
            field(LiveData.class, "mData").set(feed, field(LiveData.class, "NOT_SET").get(null));
            // -1 is LiveData's starting version, so observers see the next value set as new and
            // receive it.
            field(LiveData.class, "mVersion").setInt(feed, -1);
        } catch (ReflectiveOperationException | InterruptedException | ExecutionException | TimeoutException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * getDeclaredField finds only fields declared on owner itself, not inherited ones;
     * setAccessible opens private fields for get and set.
     */
    private static Field field(Class<?> owner, String name) throws NoSuchFieldException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
