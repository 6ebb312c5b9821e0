/*
 * Provides a FulfilmentPointRepository by passing a RendaRexApiServiceV3 to the module's
 * provideFulfilmentPointRepository instance method. The API service is fetched from its provider
 * on each request. The path runs get() to provideInstance to proxyProvideFulfilmentPointRepository
 * and ends in a null check that throws NullPointerException. Unlike the interactor factory for the
 * same module, this one needs the module object because the method is not static.
 */
package com.rendarex.data.di.module;

import com.rendarex.data.client.RendaRexApiServiceV3;
import com.rendarex.data.repository.fulfilment.FulfilmentPointRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FulfilmentPointModule_ProvideFulfilmentPointRepositoryFactory
    implements Factory<FulfilmentPointRepository> {
  /**
   * Must be non-null, since proxyProvideFulfilmentPointRepository calls a method on it.
   */
  private final FulfilmentPointModule module;

  private final Provider<RendaRexApiServiceV3> apiServiceProvider;

  public FulfilmentPointModule_ProvideFulfilmentPointRepositoryFactory(
      FulfilmentPointModule module, Provider<RendaRexApiServiceV3> apiServiceProvider) {
    this.module = module;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public FulfilmentPointRepository get() {
    return provideInstance(module, apiServiceProvider);
  }

  public static FulfilmentPointModule_ProvideFulfilmentPointRepositoryFactory create(
      FulfilmentPointModule module, Provider<RendaRexApiServiceV3> apiServiceProvider) {
    return new FulfilmentPointModule_ProvideFulfilmentPointRepositoryFactory(
        module, apiServiceProvider);
  }

  public static FulfilmentPointRepository provideInstance(
      FulfilmentPointModule module, Provider<RendaRexApiServiceV3> apiServiceProvider) {
    // The API service lookup happens here, so a failure while obtaining it surfaces on get(), not
    // in create().
    return proxyProvideFulfilmentPointRepository(module, apiServiceProvider.get());
  }

  public static FulfilmentPointRepository proxyProvideFulfilmentPointRepository(
      FulfilmentPointModule instance, RendaRexApiServiceV3 apiService) {
    return Preconditions.checkNotNull(
        instance.provideFulfilmentPointRepository(apiService),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
