/*
 * Supplies a Context from an AppModule instance as a Dagger Factory. get() forwards to
 * provideInstance, which calls the module's provideContext$data_thfcRelease through the proxy
 * method. No Context is stored, so each get() asks the module again.
 */
package com.rendarex.data.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideContext$data_thfcReleaseFactory
        implements Factory<Context> {

    private final AppModule module;

    public AppModule_ProvideContext$data_thfcReleaseFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Context get() {
        return provideInstance(module);
    }

    public static Context provideInstance(AppModule module) {
        return proxyProvideContext$data_thfcRelease(module);
    }

    public static AppModule_ProvideContext$data_thfcReleaseFactory create(AppModule module) {
        return new AppModule_ProvideContext$data_thfcReleaseFactory(module);
    }

    public static Context proxyProvideContext$data_thfcRelease(AppModule instance) {
        // A null from the module throws a NullPointerException carrying this message instead of
        // reaching the caller.
        return Preconditions.checkNotNull(
                instance.provideContext$data_thfcRelease(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
