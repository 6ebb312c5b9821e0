/*
 * Sets the API service field on an existing AddressInteractorImpl for Dagger. It does this either
 * through injectMembers with the held provider or through the static injectAlriZaApiService that
 * the factory calls.
 */
package com.rendarex.data.interactor.address;

import com.rendarex.data.client.AlriZaApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddressInteractorImpl_MembersInjector implements MembersInjector<AddressInteractorImpl> {
  private final Provider<AlriZaApiService> apiServiceProvider;

  public AddressInteractorImpl_MembersInjector(Provider<AlriZaApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<AddressInteractorImpl> create(Provider<AlriZaApiService> apiServiceProvider) {
    return new AddressInteractorImpl_MembersInjector(apiServiceProvider);
  }

  @Override
  public void injectMembers(AddressInteractorImpl instance) {
    injectAlriZaApiService(instance, apiServiceProvider.get());
  }

  public static void injectAlriZaApiService(AddressInteractorImpl instance,
      AlriZaApiService alriZaApiService) {
    // Assigns the field directly, so the field must be visible within this package, and any
    // earlier value is replaced.
    instance.alriZaApiService = alriZaApiService;
  }
}
