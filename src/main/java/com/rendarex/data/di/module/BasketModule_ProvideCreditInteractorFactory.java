/*
 * Builds a CreditInteractor through a BasketModule's provideCreditInteractor. provideInstance
 * fetches preferencesProvider before serviceProvider, because Java evaluates arguments left to
 * right. The proxy throws a NullPointerException if the module returns null. No result is stored.
 */
package com.rendarex.data.di.module;

import com.rendarex.data.client.AlriZaApiService;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.interactor.credit.CreditInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory for CreditInteractor. It needs Preferences and AlriZaApiService, both resolved at
 * get() time.
 */
public final class BasketModule_ProvideCreditInteractorFactory implements Factory<CreditInteractor> {

    /**
     * The instance method provideCreditInteractor is invoked on this module, so a null here fails
     * only when get() runs.
     */
    private final BasketModule module;
    private final Provider<Preferences> preferencesProvider;
    private final Provider<AlriZaApiService> serviceProvider;

    public BasketModule_ProvideCreditInteractorFactory(BasketModule module, Provider<Preferences> preferencesProvider, Provider<AlriZaApiService> serviceProvider) {
        this.module = module;
        this.preferencesProvider = preferencesProvider;
        this.serviceProvider = serviceProvider;
    }

    @Override
    public CreditInteractor get() {
        return provideInstance(module, preferencesProvider, serviceProvider);
    }

    public static CreditInteractor provideInstance(BasketModule module, Provider<Preferences> preferencesProvider, Provider<AlriZaApiService> serviceProvider) {
        return proxyProvideCreditInteractor(module, preferencesProvider.get(), serviceProvider.get());
    }

    /**
     * create is the static entry that wires this factory; it does no lookup and just stores the
     * three references.
     */
    public static BasketModule_ProvideCreditInteractorFactory create(BasketModule module, Provider<Preferences> preferencesProvider, Provider<AlriZaApiService> serviceProvider) {
        return new BasketModule_ProvideCreditInteractorFactory(module, preferencesProvider, serviceProvider);
    }

    public static CreditInteractor proxyProvideCreditInteractor(BasketModule instance, Preferences preferences, AlriZaApiService service) {
        return Preconditions.checkNotNull(
                instance.provideCreditInteractor(preferences, service), "Cannot return null from a non-@Nullable @Provides method");
    }
}
