/*
 * Dagger factory for LoginCliveInteractor: it keeps the module and providers for the API service
 * and Preferences, and builds an interactor whenever it is asked for one.
 */
package com.rendarex.sdk.di.module;

import com.rendarex.data.client.AlriZaApiService;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.interactor.login.LoginCliveInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SdkModule_ProvideLoginCliveInteractorFactory implements Factory<LoginCliveInteractor> {
    private final SdkModule module;
    private final Provider<AlriZaApiService> alriZaApiServiceProvider;
    private final Provider<Preferences> preferencesProvider;

    public SdkModule_ProvideLoginCliveInteractorFactory(SdkModule module, Provider<AlriZaApiService> alriZaApiServiceProvider, Provider<Preferences> preferencesProvider) {
        this.module = module;
        this.alriZaApiServiceProvider = alriZaApiServiceProvider;
        this.preferencesProvider = preferencesProvider;
    }

    /**
     * Pulls fresh dependencies from both providers on every call and then delegates, so each get()
     * returns a new LoginCliveInteractorImpl because the module method is unscoped.
     */
    @Override
    public LoginCliveInteractor get() {
        return provideLoginCliveInteractor(module, alriZaApiServiceProvider.get(), preferencesProvider.get());
    }

    /**
     * Static entry point for the wiring code; it does exactly what the constructor does.
     */
    public static SdkModule_ProvideLoginCliveInteractorFactory create(SdkModule module, Provider<AlriZaApiService> alriZaApiServiceProvider, Provider<Preferences> preferencesProvider) {
        return new SdkModule_ProvideLoginCliveInteractorFactory(module, alriZaApiServiceProvider, preferencesProvider);
    }

    /**
     * Static path shared by get() and any direct caller; Preconditions.checkNotNull throws a
     * NullPointerException with this message if the module method returns null.
     */
    public static LoginCliveInteractor provideLoginCliveInteractor(SdkModule instance, AlriZaApiService alriZaApiService, Preferences preferences) {
        return Preconditions.checkNotNull(instance.provideLoginCliveInteractor(alriZaApiService, preferences), "Cannot return null from a non-@Nullable @Provides method");
    }
}
