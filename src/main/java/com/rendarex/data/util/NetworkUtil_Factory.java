/*
 * Builds NetworkUtil objects for Dagger: get and provideInstance draw a Context from the provider
 * and construct a new NetworkUtil every time, so nothing is cached here. create wraps a provider
 * in a factory, and newNetworkUtil builds from a Context the caller already holds.
 */
package com.rendarex.data.util;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkUtil_Factory implements Factory<NetworkUtil> {
    private final Provider<Context> contextProvider;

    public NetworkUtil_Factory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public NetworkUtil get() {
        return provideInstance(contextProvider);
    }

    public static NetworkUtil provideInstance(Provider<Context> contextProvider) {
        return new NetworkUtil(contextProvider.get());
    }

    public static NetworkUtil_Factory create(Provider<Context> contextProvider) {
        return new NetworkUtil_Factory(contextProvider);
    }

    public static NetworkUtil newNetworkUtil(Context context) {
        return new NetworkUtil(context);
    }
}
