/*
 * Dagger factory that builds FulfilmentPointRepositoryImpl from a single provider of the V3 api
 * service. get() and provideInstance resolve the provider and call the constructor, create builds
 * the factory from a provider, and newFulfilmentPointRepositoryImpl takes an api service that is
 * already resolved.
 */
package com.rendarex.data.repository.fulfilment;

import com.rendarex.data.client.RendaRexApiServiceV3;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FulfilmentPointRepositoryImpl_Factory implements Factory<FulfilmentPointRepositoryImpl> {
  private final Provider<RendaRexApiServiceV3> apiServiceProvider;

  public FulfilmentPointRepositoryImpl_Factory(Provider<RendaRexApiServiceV3> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public FulfilmentPointRepositoryImpl get() {
    return provideInstance(apiServiceProvider);
  }

  public static FulfilmentPointRepositoryImpl_Factory create(
      Provider<RendaRexApiServiceV3> apiServiceProvider) {
    return new FulfilmentPointRepositoryImpl_Factory(apiServiceProvider);
  }

  public static FulfilmentPointRepositoryImpl provideInstance(
      Provider<RendaRexApiServiceV3> apiServiceProvider) {
    // The provider is resolved on every call, so each get() returns a fresh repository instance.
    return new FulfilmentPointRepositoryImpl(apiServiceProvider.get());
  }

  public static FulfilmentPointRepositoryImpl newFulfilmentPointRepositoryImpl(
      RendaRexApiServiceV3 apiService) {
    return new FulfilmentPointRepositoryImpl(apiService);
  }
}
