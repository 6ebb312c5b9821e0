/*
 * Provides a FirebaseRemoteConfig by calling the module's provideRemoteConfig$data_thfcRelease,
 * which takes no arguments, so only the module instance is kept. This class caches nothing, so
 * whether repeated get() calls share one object depends entirely on that module method.
 */
package com.rendarex.data.di.module;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FirebaseModule_ProvideRemoteConfig$data_thfcReleaseFactory implements Factory<FirebaseRemoteConfig> {
    private final FirebaseModule module;

    public FirebaseModule_ProvideRemoteConfig$data_thfcReleaseFactory(FirebaseModule module) {
        this.module = module;
    }

    @Override
    public FirebaseRemoteConfig get() {
        return provideInstance(module);
    }

    public static FirebaseModule_ProvideRemoteConfig$data_thfcReleaseFactory create(FirebaseModule module) {
        return new FirebaseModule_ProvideRemoteConfig$data_thfcReleaseFactory(module);
    }

    public static FirebaseRemoteConfig provideInstance(FirebaseModule module) {
        return proxyProvideRemoteConfig$data_thfcRelease(module);
    }

    public static FirebaseRemoteConfig proxyProvideRemoteConfig$data_thfcRelease(FirebaseModule instance) {
        // Turns a null result into a NullPointerException with this message.
        return Preconditions.checkNotNull(instance.provideRemoteConfig$data_thfcRelease(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
