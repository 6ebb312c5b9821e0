/*
 * Produces an OkHttpClient.Builder by resolving a Context and a Cache and passing both to the
 * module's provideOkHttpBuilder$data_thfcRelease. get() forwards to provideInstance, which
 * resolves both providers on every request. It then calls the proxy method, which rejects a null
 * builder. The builder is not stored here, so each request goes back to the module.
 */
package com.rendarex.data.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient.Builder;

public final class NetworkModule_ProvideOkHttpBuilder$data_thfcReleaseFactory implements Factory<Builder> {
    private final NetworkModule module;

    private final Provider<Context> contextProvider;

    /**
     * Provider of the Cache handed to the builder. It is resolved after the Context on each
     * request.
     */
    private final Provider<Cache> cacheProvider;

    public NetworkModule_ProvideOkHttpBuilder$data_thfcReleaseFactory(NetworkModule module, Provider<Context> contextProvider, Provider<Cache> cacheProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.cacheProvider = cacheProvider;
    }

    @Override
    public Builder get() {
        return provideInstance(module, contextProvider, cacheProvider);
    }

    public static NetworkModule_ProvideOkHttpBuilder$data_thfcReleaseFactory create(NetworkModule module,
                                                                                    Provider<Context> contextProvider, Provider<Cache> cacheProvider) {
        return new NetworkModule_ProvideOkHttpBuilder$data_thfcReleaseFactory(module, contextProvider, cacheProvider);
    }

    public static Builder provideInstance(NetworkModule module, Provider<Context> contextProvider,
                                          Provider<Cache> cacheProvider) {
        // The Context is fetched before the Cache because Java evaluates arguments left to right,
        // and both are fetched on every call.
        return proxyProvideOkHttpBuilder$data_thfcRelease(module, contextProvider.get(), cacheProvider.get());
    }

    public static Builder proxyProvideOkHttpBuilder$data_thfcRelease(NetworkModule instance, Context context,
                                                                     Cache cache) {
        // A null builder from the module throws NullPointerException with this message.
        return Preconditions.checkNotNull(instance.provideOkHttpBuilder$data_thfcRelease(context, cache), "Cannot return null from a non-@Nullable @Provides method");
    }
}
