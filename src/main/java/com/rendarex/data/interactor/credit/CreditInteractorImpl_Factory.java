/*
 * Dagger factory for CreditInteractorImpl that holds providers for Preferences and
 * AlriZaApiService. The get() and provideInstance methods resolve both providers and call the
 * constructor. The create method wraps the providers in a new factory, and newCreditInteractorImpl
 * takes both dependencies directly.
 */
package com.rendarex.data.interactor.credit;

import com.rendarex.data.client.AlriZaApiService;
import com.rendarex.data.helper.Preferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreditInteractorImpl_Factory implements Factory<CreditInteractorImpl> {
  private final Provider<Preferences> preferencesProvider;

  private final Provider<AlriZaApiService> serviceProvider;

  public CreditInteractorImpl_Factory(
      Provider<Preferences> preferencesProvider,
      Provider<AlriZaApiService> serviceProvider) {
    this.preferencesProvider = preferencesProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public CreditInteractorImpl get() {
    return provideInstance(preferencesProvider, serviceProvider);
  }

  public static CreditInteractorImpl provideInstance(
      Provider<Preferences> preferencesProvider,
      Provider<AlriZaApiService> serviceProvider) {
    // Arguments follow the constructor's order, preferences first and then the service. Every call
    // builds a fresh interactor from whatever the two providers return at that moment.
    return new CreditInteractorImpl(preferencesProvider.get(), serviceProvider.get());
  }

  public static CreditInteractorImpl_Factory create(
      Provider<Preferences> preferencesProvider,
      Provider<AlriZaApiService> serviceProvider) {
    return new CreditInteractorImpl_Factory(preferencesProvider, serviceProvider);
  }

  public static CreditInteractorImpl newCreditInteractorImpl(Preferences preferences,
      AlriZaApiService service) {
    return new CreditInteractorImpl(preferences, service);
  }
}
