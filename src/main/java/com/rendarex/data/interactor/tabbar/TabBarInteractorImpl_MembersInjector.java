/*
 * Field-injects the RemoteConfig into a TabBarInteractorImpl. The provider is stored at
 * construction, and it is resolved only when injectMembers runs. The value then goes straight into
 * the instance's field.
 */
package com.rendarex.data.interactor.tabbar;

import com.rendarex.data.shared.RemoteConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TabBarInteractorImpl_MembersInjector implements MembersInjector<TabBarInteractorImpl> {
    private final Provider<RemoteConfig> remoteConfigProvider;

    public TabBarInteractorImpl_MembersInjector(Provider<RemoteConfig> remoteConfigProvider) {
        this.remoteConfigProvider = remoteConfigProvider;
    }

    public static MembersInjector<TabBarInteractorImpl> create(Provider<RemoteConfig> remoteConfigProvider) {
        return new TabBarInteractorImpl_MembersInjector(remoteConfigProvider);
    }

    @Override
    public void injectMembers(TabBarInteractorImpl instance) {
        // get() is called on every injection, so whether instances share one RemoteConfig depends
        // on how that binding is scoped.
        injectRemoteConfig(instance, remoteConfigProvider.get());
    }

    /**
     * This setter is static, so a component can inject a known instance without building this
     * class. The target field must be visible from this package.
     */
    public static void injectRemoteConfig(TabBarInteractorImpl instance, RemoteConfig remoteConfig) {
        instance.remoteConfig = remoteConfig;
    }
}
