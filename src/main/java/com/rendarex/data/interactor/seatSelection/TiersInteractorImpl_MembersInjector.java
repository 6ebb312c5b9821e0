/*
 * Sets the apiService field on an already constructed TiersInteractorImpl, reading a fresh
 * AlriZaApiService from a Provider each time injectMembers runs.
 */
package com.rendarex.data.interactor.seatSelection;

import com.rendarex.data.client.AlriZaApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TiersInteractorImpl_MembersInjector implements MembersInjector<TiersInteractorImpl> {
  private final Provider<AlriZaApiService> apiServiceProvider;

  public TiersInteractorImpl_MembersInjector(Provider<AlriZaApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public void injectMembers(TiersInteractorImpl instance) {
    injectAlriZaApiService(instance, apiServiceProvider.get());
  }

  public static MembersInjector<TiersInteractorImpl> create(
      Provider<AlriZaApiService> apiServiceProvider) {
    return new TiersInteractorImpl_MembersInjector(apiServiceProvider);
  }

  /**
   * Assigns the package-visible field directly, which works because this class shares the package
   * of TiersInteractorImpl; calling it again replaces the earlier service.
   */
  public static void injectAlriZaApiService(TiersInteractorImpl instance,
      AlriZaApiService alriZaApiService) {
    instance.apiService = alriZaApiService;
  }
}
