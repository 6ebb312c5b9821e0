/*
 * Supplies the RendaRexApiService by handing a Retrofit, fetched from the injected provider, to
 * the module's provideApiService method. get() delegates to the static provideInstance, which
 * resolves the provider. provideInstance then delegates to the static proxyProvideApiService,
 * which makes the module call and refuses a null result.
 */
package com.rendarex.data.di.module;

import com.rendarex.data.client.RendaRexApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Factory for RendaRexApiService built from the Retrofit the provider supplies. No instance is
 * kept, so every get() calls the module method.
 */
public final class V2RestClientModule_ProvideApiServiceFactory implements Factory<RendaRexApiService> {
  private final V2RestClientModule module;

  private final Provider<Retrofit> retrofitProvider;

  /**
   * Only stores its arguments; the provider is not resolved until get().
   */
  public V2RestClientModule_ProvideApiServiceFactory(V2RestClientModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RendaRexApiService get() {
    return provideInstance(module, retrofitProvider);
  }

  public static V2RestClientModule_ProvideApiServiceFactory create(V2RestClientModule module,
      Provider<Retrofit> retrofitProvider) {
    return new V2RestClientModule_ProvideApiServiceFactory(module, retrofitProvider);
  }

  public static RendaRexApiService provideInstance(V2RestClientModule module,
      Provider<Retrofit> retrofitProvider) {
    return proxyProvideApiService(module, retrofitProvider.get());
  }

  public static RendaRexApiService proxyProvideApiService(V2RestClientModule instance,
      Retrofit retrofit) {
    // A null service makes checkNotNull throw a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideApiService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
