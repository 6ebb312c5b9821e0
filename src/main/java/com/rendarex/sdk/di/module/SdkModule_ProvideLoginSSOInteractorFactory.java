/*
 * Dagger factory for LoginSSOInteractor: it keeps the module and a Preferences provider, and
 * builds the interactor on each request.
 */
package com.rendarex.sdk.di.module;

import com.rendarex.data.helper.Preferences;
import com.rendarex.data.interactor.login.LoginSSOInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SdkModule_ProvideLoginSSOInteractorFactory implements Factory<LoginSSOInteractor> {
    private final SdkModule module;
    private final Provider<Preferences> preferencesProvider;

    public SdkModule_ProvideLoginSSOInteractorFactory(SdkModule module, Provider<Preferences> preferencesProvider) {
        this.module = module;
        this.preferencesProvider = preferencesProvider;
    }

    /**
     * Reads Preferences anew on each call and delegates, so every call gives a new
     * LoginSSOInteractorImpl.
     */
    @Override
    public LoginSSOInteractor get() {
        return provideLoginSSOInteractor(module, preferencesProvider.get());
    }

    public static SdkModule_ProvideLoginSSOInteractorFactory create(SdkModule module, Provider<Preferences> preferencesProvider) {
        return new SdkModule_ProvideLoginSSOInteractorFactory(module, preferencesProvider);
    }

    public static LoginSSOInteractor provideLoginSSOInteractor(SdkModule instance, Preferences preferences) {
        return Preconditions.checkNotNull(instance.provideLoginSSOInteractor(preferences), "Cannot return null from a non-@Nullable @Provides method");
    }
}
