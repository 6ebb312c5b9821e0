/*
 * Dagger factory that builds a SeatLocationSharedPreferencesManager from an injected Android
 * Context. get delegates to provideInstance, which constructs a new manager per call, so sharing
 * one instance depends on the scope of whatever component uses this factory.
 */
package com.rendarex.data.database.seatLocation;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SeatLocationSharedPreferencesManager_Factory implements Factory<SeatLocationSharedPreferencesManager> {
    private final Provider<Context> contextProvider;

    public SeatLocationSharedPreferencesManager_Factory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static SeatLocationSharedPreferencesManager_Factory create(Provider<Context> contextProvider) {
        return new SeatLocationSharedPreferencesManager_Factory(contextProvider);
    }

    public static SeatLocationSharedPreferencesManager newSeatLocationSharedPreferencesManager(Context context) {
        return new SeatLocationSharedPreferencesManager(context);
    }

    /**
     * Calls contextProvider.get() on each invocation, so the Context used is whatever the provider
     * returns at that moment.
     */
    public static SeatLocationSharedPreferencesManager provideInstance(Provider<Context> contextProvider) {
        return new SeatLocationSharedPreferencesManager(contextProvider.get());
    }

    @Override // javax.inject.Provider
    public SeatLocationSharedPreferencesManager get() {
        return provideInstance(this.contextProvider);
    }
}
