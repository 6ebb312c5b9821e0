/*
 * Dagger factory for LoginSocialInteractor. No component shown has a provision method for this
 * type, so it is obtained by injection rather than by a direct component call.
 */
package com.rendarex.sdk.di.module;

import com.rendarex.data.client.AlriZaApiService;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.interactor.login.LoginSocialInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SdkModule_ProvideLoginSocialInteractorFactory implements Factory<LoginSocialInteractor> {
    private final SdkModule module;
    private final Provider<AlriZaApiService> alriZaApiServiceProvider;
    private final Provider<Preferences> preferencesProvider;

    public SdkModule_ProvideLoginSocialInteractorFactory(SdkModule module, Provider<AlriZaApiService> alriZaApiServiceProvider, Provider<Preferences> preferencesProvider) {
        this.module = module;
        this.alriZaApiServiceProvider = alriZaApiServiceProvider;
        this.preferencesProvider = preferencesProvider;
    }

    /**
     * Resolves the API service and Preferences from their providers on every call, then delegates;
     * each result is a new LoginSocialInteractorImpl.
     */
    @Override
    public LoginSocialInteractor get() {
        return provideLoginSocialInteractor(module, alriZaApiServiceProvider.get(), preferencesProvider.get());
    }

    /**
     * Static creation path for the wiring code; it behaves exactly like the constructor.
     */
    public static SdkModule_ProvideLoginSocialInteractorFactory create(SdkModule module, Provider<AlriZaApiService> alriZaApiServiceProvider, Provider<Preferences> preferencesProvider) {
        return new SdkModule_ProvideLoginSocialInteractorFactory(module, alriZaApiServiceProvider, preferencesProvider);
    }

    public static LoginSocialInteractor provideLoginSocialInteractor(SdkModule instance, AlriZaApiService alriZaApiService, Preferences preferences) {
        return Preconditions.checkNotNull(instance.provideLoginSocialInteractor(alriZaApiService, preferences), "Cannot return null from a non-@Nullable @Provides method");
    }
}
