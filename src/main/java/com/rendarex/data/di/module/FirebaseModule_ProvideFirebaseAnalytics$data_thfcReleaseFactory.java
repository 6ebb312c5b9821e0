/*
 * Supplies a FirebaseAnalytics instance by resolving a Context and passing it to the module's
 * provideFirebaseAnalytics$data_thfcRelease method. get(), provideInstance and the proxy method
 * form one chain. That chain resolves the Context on each request and refuses a null result.
 */
package com.rendarex.data.di.module;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FirebaseModule_ProvideFirebaseAnalytics$data_thfcReleaseFactory implements Factory<FirebaseAnalytics> {
    private final FirebaseModule module;

    /**
     * The Context is resolved only when an analytics instance is requested, not when the factory
     * is built.
     */
    private final Provider<Context> contextProvider;

    public FirebaseModule_ProvideFirebaseAnalytics$data_thfcReleaseFactory(FirebaseModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public FirebaseAnalytics get() {
        return provideInstance(module, contextProvider);
    }

    public static FirebaseModule_ProvideFirebaseAnalytics$data_thfcReleaseFactory create(FirebaseModule module, Provider<Context> contextProvider) {
        return new FirebaseModule_ProvideFirebaseAnalytics$data_thfcReleaseFactory(module, contextProvider);
    }

    public static FirebaseAnalytics provideInstance(FirebaseModule module, Provider<Context> contextProvider) {
        return proxyProvideFirebaseAnalytics$data_thfcRelease(module, contextProvider.get());
    }

    public static FirebaseAnalytics proxyProvideFirebaseAnalytics$data_thfcRelease(FirebaseModule instance, Context context) {
        // A null from the module throws NullPointerException with this message rather than
        // injecting null.
        return Preconditions.checkNotNull(instance.provideFirebaseAnalytics$data_thfcRelease(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
