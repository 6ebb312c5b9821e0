/*
 * Builds AddressInteractorImpl instances for Dagger. The constructor takes no arguments, so the
 * API service is set afterwards through field injection by AddressInteractorImpl_MembersInjector.
 */
package com.rendarex.data.interactor.address;

import com.rendarex.data.client.AlriZaApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddressInteractorImpl_Factory implements Factory<AddressInteractorImpl> {
  private final Provider<AlriZaApiService> apiServiceProvider;

  public AddressInteractorImpl_Factory(Provider<AlriZaApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public AddressInteractorImpl get() {
    return provideInstance(apiServiceProvider);
  }

  /**
   * Takes a service from the provider on each call and sets it on the new instance before
   * returning it.
   */
  public static AddressInteractorImpl provideInstance(Provider<AlriZaApiService> apiServiceProvider) {
    AddressInteractorImpl instance = new AddressInteractorImpl();
    AddressInteractorImpl_MembersInjector.injectAlriZaApiService(instance, apiServiceProvider.get());
    return instance;
  }

  public static AddressInteractorImpl_Factory create(Provider<AlriZaApiService> apiServiceProvider) {
    return new AddressInteractorImpl_Factory(apiServiceProvider);
  }

  /**
   * The returned instance has no service set; the caller has to inject one before use.
   */
  public static AddressInteractorImpl newAddressInteractorImpl() {
    return new AddressInteractorImpl();
  }
}
