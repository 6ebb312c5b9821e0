/*
 * Fills LoginActivity's four injected fields through Dagger's MembersInjector contract.
 * injectMembers takes one value from each provider in the order presenter, remote config,
 * preferences, payment manager, and assigns it straight to the field. Each static inject method is
 * a single assignment, so a caller already holding a value can set one field without providers.
 * The fields are written by direct access, so they must stay reachable from this package with
 * these names and types.
 */
package com.rendarex.sdk.activity.login;

import com.rendarex.data.helper.Preferences;
import com.rendarex.data.manager.payment.PaymentManager;
import com.rendarex.data.shared.RemoteConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
    private final Provider<LoginPresenter> presenterProvider;
    private final Provider<RemoteConfig> remoteConfigProvider;
    private final Provider<Preferences> preferencesProvider;
    private final Provider<PaymentManager> paymentManagerProvider;

    public LoginActivity_MembersInjector(Provider<LoginPresenter> presenterProvider, Provider<RemoteConfig> remoteConfigProvider,
                                         Provider<Preferences> preferencesProvider, Provider<PaymentManager> paymentManagerProvider) {
        this.presenterProvider = presenterProvider;
        this.remoteConfigProvider = remoteConfigProvider;
        this.preferencesProvider = preferencesProvider;
        this.paymentManagerProvider = paymentManagerProvider;
    }

    /**
     * create only forwards to the constructor, as a static factory.
     */
    public static MembersInjector<LoginActivity> create(Provider<LoginPresenter> presenterProvider, Provider<RemoteConfig> remoteConfigProvider,
                                                        Provider<Preferences> preferencesProvider, Provider<PaymentManager> paymentManagerProvider) {
        return new LoginActivity_MembersInjector(presenterProvider, remoteConfigProvider, preferencesProvider, paymentManagerProvider);
    }

    @Override
    public void injectMembers(LoginActivity instance) {
        // Each get() is made for this instance only. Whether it returns a shared object or a new
        // one is decided by the provider's binding.
        injectPresenter(instance, presenterProvider.get());
        injectRemoteConfig(instance, remoteConfigProvider.get());
        injectPreferences(instance, preferencesProvider.get());
        injectPaymentManager(instance, paymentManagerProvider.get());
    }

    public static void injectPresenter(LoginActivity instance, LoginPresenter presenter) {
        instance.presenter = presenter;
    }

    public static void injectRemoteConfig(LoginActivity instance, RemoteConfig remoteConfig) {
        instance.remoteConfig = remoteConfig;
    }

    public static void injectPreferences(LoginActivity instance, Preferences preferences) {
        instance.preferences = preferences;
    }

    public static void injectPaymentManager(LoginActivity instance, PaymentManager paymentManager) {
        instance.paymentManager = paymentManager;
    }
}
