/*
 * Turns a Retrofit into a RendaRexApiServiceV3 by giving it to the module's
 * provideApiService$data_thfcRelease method. get() passes to the static provideInstance, which
 * resolves the Retrofit provider. provideInstance then passes to the static proxy method, which
 * makes the module call and refuses a null result.
 */
package com.rendarex.data.di.module;

import com.rendarex.data.client.RendaRexApiServiceV3;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Factory for RendaRexApiServiceV3 built from the Retrofit the provider supplies. Nothing is
 * cached, so each get() produces the service again.
 */
public final class V3RestClientModule_ProvideApiService$data_thfcReleaseFactory implements Factory<RendaRexApiServiceV3> {
  private final V3RestClientModule module;

  private final Provider<Retrofit> retrofitProvider;

  /**
   * Only stores its arguments; nothing is resolved until get().
   */
  public V3RestClientModule_ProvideApiService$data_thfcReleaseFactory(V3RestClientModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RendaRexApiServiceV3 get() {
    return provideInstance(module, retrofitProvider);
  }

  public static V3RestClientModule_ProvideApiService$data_thfcReleaseFactory create(V3RestClientModule module,
      Provider<Retrofit> retrofitProvider) {
    return new V3RestClientModule_ProvideApiService$data_thfcReleaseFactory(module, retrofitProvider);
  }

  public static RendaRexApiServiceV3 provideInstance(V3RestClientModule module,
      Provider<Retrofit> retrofitProvider) {
    // Retrofit is requested from the provider on each call, and whether the same object comes back
    // each time rests with that provider.
    return proxyProvideApiService$data_thfcRelease(module, retrofitProvider.get());
  }

  public static RendaRexApiServiceV3 proxyProvideApiService$data_thfcRelease(
      V3RestClientModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideApiService$data_thfcRelease(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
