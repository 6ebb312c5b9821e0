/*
 * Supplies LoginPresenter instances to Dagger. The factory holds one provider per constructor
 * argument, and get() draws a value from each in constructor order, then builds a new presenter
 * through newInstance. Every get() call therefore gives a separate presenter. newInstance and
 * create let a caller build the presenter or the factory directly, and both keep the constructor's
 * argument order.
 */
package com.rendarex.sdk.activity.login;

import com.rendarex.data.helper.Preferences;
import com.rendarex.data.interactor.login.LoginSSOInteractor;
import com.rendarex.data.interactor.login.LoginSocialInteractor;
import com.rendarex.data.shared.RemoteConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginPresenter_Factory implements Factory<LoginPresenter> {
    private final Provider<LoginSocialInteractor> loginSocialInteractorProvider;
    private final Provider<LoginSSOInteractor> loginSSOInteractorProvider;
    private final Provider<Preferences> preferencesProvider;
    private final Provider<RemoteConfig> remoteConfigProvider;

    public LoginPresenter_Factory(Provider<LoginSocialInteractor> loginSocialInteractorProvider, Provider<LoginSSOInteractor> loginSSOInteractorProvider,
                                  Provider<Preferences> preferencesProvider, Provider<RemoteConfig> remoteConfigProvider) {
        this.loginSocialInteractorProvider = loginSocialInteractorProvider;
        this.loginSSOInteractorProvider = loginSSOInteractorProvider;
        this.preferencesProvider = preferencesProvider;
        this.remoteConfigProvider = remoteConfigProvider;
    }

    @Override
    public LoginPresenter get() {
        // Each get() draws afresh from every provider, so the presenter's dependencies are only as
        // shared as their own bindings make them.
        return newInstance(loginSocialInteractorProvider.get(), loginSSOInteractorProvider.get(), preferencesProvider.get(), remoteConfigProvider.get());
    }

    public static LoginPresenter_Factory create(Provider<LoginSocialInteractor> loginSocialInteractorProvider, Provider<LoginSSOInteractor> loginSSOInteractorProvider,
                                                Provider<Preferences> preferencesProvider, Provider<RemoteConfig> remoteConfigProvider) {
        return new LoginPresenter_Factory(loginSocialInteractorProvider, loginSSOInteractorProvider, preferencesProvider, remoteConfigProvider);
    }

    public static LoginPresenter newInstance(LoginSocialInteractor loginSocialInteractor, LoginSSOInteractor loginSSOInteractor, Preferences preferences, RemoteConfig remoteConfig) {
        return new LoginPresenter(loginSocialInteractor, loginSSOInteractor, preferences, remoteConfig);
    }
}
