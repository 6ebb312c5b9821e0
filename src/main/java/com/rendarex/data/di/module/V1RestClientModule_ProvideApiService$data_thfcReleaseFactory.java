/*
 * Turns a Retrofit instance into an AlriZaApiService by giving it to the module's
 * provideApiService$data_thfcRelease method. get() hands off to the static provideInstance, which
 * resolves the Retrofit provider. provideInstance then hands off to the static proxy method, which
 * makes the module call and refuses a null result.
 */
package com.rendarex.data.di.module;

import com.rendarex.data.client.AlriZaApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Factory for AlriZaApiService built from the Retrofit instance that the provider returns.
 * Nothing is cached, so each get() asks the module for a new service object.
 */
public final class V1RestClientModule_ProvideApiService$data_thfcReleaseFactory implements Factory<AlriZaApiService> {
  private final V1RestClientModule module;

  private final Provider<Retrofit> retrofitProvider;

  /**
   * Only stores its arguments; neither the module nor the provider is called until get().
   */
  public V1RestClientModule_ProvideApiService$data_thfcReleaseFactory(V1RestClientModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AlriZaApiService get() {
    return provideInstance(module, retrofitProvider);
  }

  public static V1RestClientModule_ProvideApiService$data_thfcReleaseFactory create(V1RestClientModule module,
      Provider<Retrofit> retrofitProvider) {
    return new V1RestClientModule_ProvideApiService$data_thfcReleaseFactory(module, retrofitProvider);
  }

  public static AlriZaApiService provideInstance(V1RestClientModule module,
      Provider<Retrofit> retrofitProvider) {
    // Retrofit is requested from the provider on each call, and whether it is the same object
    // every time rests with that provider.
    return proxyProvideApiService$data_thfcRelease(module, retrofitProvider.get());
  }

  public static AlriZaApiService proxyProvideApiService$data_thfcRelease(V1RestClientModule instance,
      Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideApiService$data_thfcRelease(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
