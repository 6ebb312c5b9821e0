/*
 * Supplies a FirebaseJobDispatcher that an AppModule builds from a Context. get() runs
 * provideInstance, which first pulls a Context from contextProvider and then passes it through the
 * proxy to the module's provideFirebaseJobDispatcher$data_thfcRelease, failing on a null result.
 * Neither the Context nor the dispatcher is kept, so each get() fetches a Context and asks the
 * module again.
 */
package com.rendarex.data.di.module;

import android.content.Context;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideFirebaseJobDispatcher$data_thfcReleaseFactory
        implements Factory<FirebaseJobDispatcher> {

    private final AppModule module;
    private final Provider<Context> contextProvider;

    public AppModule_ProvideFirebaseJobDispatcher$data_thfcReleaseFactory(AppModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public FirebaseJobDispatcher get() {
        return provideInstance(module, contextProvider);
    }

    public static FirebaseJobDispatcher provideInstance(
            AppModule module, Provider<Context> contextProvider) {
        // contextProvider is called only here, so constructing the factory or calling create never
        // touches it.
        return proxyProvideFirebaseJobDispatcher$data_thfcRelease(module, contextProvider.get());
    }

    public static AppModule_ProvideFirebaseJobDispatcher$data_thfcReleaseFactory create(
            AppModule module, Provider<Context> contextProvider) {
        return new AppModule_ProvideFirebaseJobDispatcher$data_thfcReleaseFactory(
                module, contextProvider);
    }

    public static FirebaseJobDispatcher proxyProvideFirebaseJobDispatcher$data_thfcRelease(
            AppModule instance, Context context) {
        return Preconditions.checkNotNull(
                instance.provideFirebaseJobDispatcher$data_thfcRelease(context),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
