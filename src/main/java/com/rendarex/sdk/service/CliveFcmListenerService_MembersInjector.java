/*
 * Dagger field injection for CliveFcmListenerService. The provider is asked for a RemoteConfig on
 * every injectMembers call, and the result is assigned straight to the service's remoteConfig
 * field, which therefore cannot be private. injectRemoteConfig is static and can set the field
 * with a value already in hand, without a provider.
 */
package com.rendarex.sdk.service;

import com.rendarex.data.shared.RemoteConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CliveFcmListenerService_MembersInjector implements MembersInjector<CliveFcmListenerService> {
    private final Provider<RemoteConfig> remoteConfigProvider;

    public CliveFcmListenerService_MembersInjector(Provider<RemoteConfig> remoteConfigProvider) {
        this.remoteConfigProvider = remoteConfigProvider;
    }

    public static MembersInjector<CliveFcmListenerService> create(Provider<RemoteConfig> remoteConfigProvider) {
        return new CliveFcmListenerService_MembersInjector(remoteConfigProvider);
    }

    @Override
    public void injectMembers(CliveFcmListenerService instance) {
        injectRemoteConfig(instance, remoteConfigProvider.get());
    }

    public static void injectRemoteConfig(CliveFcmListenerService instance, RemoteConfig remoteConfig) {
        instance.remoteConfig = remoteConfig;
    }
}
