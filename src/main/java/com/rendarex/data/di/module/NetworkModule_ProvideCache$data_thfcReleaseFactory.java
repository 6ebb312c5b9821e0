/*
 * Supplies an OkHttp Cache by resolving a Context and calling the module's
 * provideCache$data_thfcRelease with it. get() runs through provideInstance and then
 * proxyProvideCache$data_thfcRelease, which throws NullPointerException if the module returns
 * null.
 */
package com.rendarex.data.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;

public final class NetworkModule_ProvideCache$data_thfcReleaseFactory implements Factory<Cache> {
    private final NetworkModule module;

    /**
     * The Context lookup is deferred until a Cache is requested.
     */
    private final Provider<Context> contextProvider;

    public NetworkModule_ProvideCache$data_thfcReleaseFactory(NetworkModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public Cache get() {
        return provideInstance(module, contextProvider);
    }

    public static NetworkModule_ProvideCache$data_thfcReleaseFactory create(NetworkModule module, Provider<Context> contextProvider) {
        return new NetworkModule_ProvideCache$data_thfcReleaseFactory(module, contextProvider);
    }

    public static Cache provideInstance(NetworkModule module, Provider<Context> contextProvider) {
        // Each call asks the module again. Nothing here keeps the Cache, so whether one object is
        // shared depends on the module method and the caller.
        return proxyProvideCache$data_thfcRelease(module, contextProvider.get());
    }

    public static Cache proxyProvideCache$data_thfcRelease(NetworkModule instance, Context context) {
        return Preconditions.checkNotNull(instance.provideCache$data_thfcRelease(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
