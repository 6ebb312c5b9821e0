/*
 * Dagger factory for LightshowRepository, whose only dependency is the V3 api service. get() goes
 * through provideInstance, which resolves the provider and constructs a new repository each time;
 * newLightshowRepository builds one from an api service already in hand.
 */
package com.rendarex.data.repository.lightshow;

import com.rendarex.data.client.RendaRexApiServiceV3;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LightshowRepository_Factory implements Factory<LightshowRepository> {
  private final Provider<RendaRexApiServiceV3> apiServiceProvider;

  public LightshowRepository_Factory(Provider<RendaRexApiServiceV3> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public LightshowRepository get() {
    return provideInstance(apiServiceProvider);
  }

  public static LightshowRepository_Factory create(
      Provider<RendaRexApiServiceV3> apiServiceProvider) {
    return new LightshowRepository_Factory(apiServiceProvider);
  }

  public static LightshowRepository provideInstance(
      Provider<RendaRexApiServiceV3> apiServiceProvider) {
    return new LightshowRepository(apiServiceProvider.get());
  }

  /**
   * Takes the api service as is, with no provider lookup.
   */
  public static LightshowRepository newLightshowRepository(RendaRexApiServiceV3 apiService) {
    return new LightshowRepository(apiService);
  }
}
