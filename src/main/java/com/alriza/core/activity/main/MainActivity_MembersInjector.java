/*
 * Fills MainActivity's remote config and preferences fields. injectMembers sets both at once from
 * providers. The static methods set one field each, and the activity component calls them.
 */
package com.alriza.core.activity.main;

import com.rendarex.data.helper.Preferences;
import com.rendarex.data.shared.RemoteConfig;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
    private final Provider<RemoteConfig> remoteConfigProvider;

    private final Provider<Preferences> preferencesProvider;

    public MainActivity_MembersInjector(Provider<RemoteConfig> remoteConfigProvider,
            Provider<Preferences> preferencesProvider) {
        this.remoteConfigProvider = remoteConfigProvider;
        this.preferencesProvider = preferencesProvider;
    }

    public static MembersInjector<MainActivity> create(Provider<RemoteConfig> remoteConfigProvider,
            Provider<Preferences> preferencesProvider) {
        return new MainActivity_MembersInjector(remoteConfigProvider, preferencesProvider);
    }

    @Override
    public void injectMembers(MainActivity instance) {
        // Remote config is set before preferences. Each provider is asked once per call, so
        // repeated injection stores new instances whenever the providers return new ones.
        injectRemoteConfig(instance, remoteConfigProvider.get());
        injectPreferences(instance, preferencesProvider.get());
    }

    /**
     * These are direct field writes, and any value, null included, is stored as given.
     */
    public static void injectRemoteConfig(MainActivity instance, RemoteConfig remoteConfig) {
        instance.remoteConfig = remoteConfig;
    }

    public static void injectPreferences(MainActivity instance, Preferences preferences) {
        instance.preferences = preferences;
    }
}
