package com.belravel.common.android;

import androidx.lifecycle.LiveData;

import com.belravel.common.android.onboarding.modern.ModernOnboardingManager;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

/**
 * Before each application is created (registered in META-INF/services): the onboarding feed's
 * LiveData outlives a test, and a post still queued when a test ends is dropped with the main
 * looper's queue, which leaves LiveData waiting for it and posting no later value. It is given back
 * the state a new process has, so the app's and the tests' loads are published.
 */
public final class OnboardingFeedReset implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            Field pending = LiveData.class.getDeclaredField("mPendingData");
            Field notSet = LiveData.class.getDeclaredField("NOT_SET");
            pending.setAccessible(true);
            notSet.setAccessible(true);
            pending.set(ModernOnboardingManager.instance, notSet.get(null));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
