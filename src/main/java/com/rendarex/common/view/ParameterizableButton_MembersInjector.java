/*
 * Sets a ParameterizableButton's remoteConfig field from a Dagger provider. injectMembers takes
 * one value from the provider and writes it through injectRemoteConfig, which other code can also
 * call directly.
 */
package com.rendarex.common.view;

import com.rendarex.data.shared.RemoteConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ParameterizableButton_MembersInjector implements MembersInjector<ParameterizableButton> {
    private final Provider<RemoteConfig> remoteConfigProvider;

    public ParameterizableButton_MembersInjector(Provider<RemoteConfig> remoteConfigProvider) {
        this.remoteConfigProvider = remoteConfigProvider;
    }

    public static MembersInjector<ParameterizableButton> create(Provider<RemoteConfig> remoteConfigProvider) {
        return new ParameterizableButton_MembersInjector(remoteConfigProvider);
    }

    @Override
    public void injectMembers(ParameterizableButton instance) {
        injectRemoteConfig(instance, remoteConfigProvider.get());
    }

    public static void injectRemoteConfig(ParameterizableButton instance, RemoteConfig remoteConfig) {
        // This is a direct field write, so remoteConfig must stay visible to this package.
        instance.remoteConfig = remoteConfig;
    }
}
