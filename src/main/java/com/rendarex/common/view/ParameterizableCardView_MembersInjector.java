/*
 * Sets a ParameterizableCardView's remoteConfig field from a Dagger provider. injectMembers reads
 * the provider at injection time and writes the value through injectRemoteConfig, which other code
 * can also call directly.
 */
package com.rendarex.common.view;

import com.rendarex.data.shared.RemoteConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ParameterizableCardView_MembersInjector implements MembersInjector<ParameterizableCardView> {
    private final Provider<RemoteConfig> remoteConfigProvider;

    public ParameterizableCardView_MembersInjector(Provider<RemoteConfig> remoteConfigProvider) {
        this.remoteConfigProvider = remoteConfigProvider;
    }

    public static MembersInjector<ParameterizableCardView> create(Provider<RemoteConfig> remoteConfigProvider) {
        return new ParameterizableCardView_MembersInjector(remoteConfigProvider);
    }

    @Override
    public void injectMembers(ParameterizableCardView instance) {
        injectRemoteConfig(instance, remoteConfigProvider.get());
    }

    public static void injectRemoteConfig(ParameterizableCardView instance, RemoteConfig remoteConfig) {
        // This is a direct field write, so remoteConfig must stay visible to this package.
        instance.remoteConfig = remoteConfig;
    }
}
