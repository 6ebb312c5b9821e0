/*
 * Builds the Retrofit for the V3 module by resolving a Context provider and an OkHttpClient
 * provider and handing both values to the module's provideRetrofit$data_thfcRelease method. get()
 * leads through provideInstance to the proxy method, which rejects a null result. No instance is
 * stored, so each get() asks both providers and the module again.
 */
package com.rendarex.data.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class V3RestClientModule_ProvideRetrofit$data_thfcReleaseFactory implements Factory<Retrofit> {
  private final V3RestClientModule module;

  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> clientProvider;

  /**
   * Stores the module and both providers without calling them.
   */
  public V3RestClientModule_ProvideRetrofit$data_thfcReleaseFactory(V3RestClientModule module,
      Provider<Context> contextProvider, Provider<OkHttpClient> clientProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public Retrofit get() {
    return provideInstance(module, contextProvider, clientProvider);
  }

  public static V3RestClientModule_ProvideRetrofit$data_thfcReleaseFactory create(V3RestClientModule module,
      Provider<Context> contextProvider, Provider<OkHttpClient> clientProvider) {
    return new V3RestClientModule_ProvideRetrofit$data_thfcReleaseFactory(module, contextProvider, clientProvider);
  }

  public static Retrofit provideInstance(V3RestClientModule module,
      Provider<Context> contextProvider, Provider<OkHttpClient> clientProvider) {
    // The Context is fetched before the client because Java evaluates arguments left to right.
    return proxyProvideRetrofit$data_thfcRelease(module, contextProvider.get(), clientProvider.get());
  }

  public static Retrofit proxyProvideRetrofit$data_thfcRelease(V3RestClientModule instance,
      Context context, OkHttpClient client) {
    // A null Retrofit throws a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideRetrofit$data_thfcRelease(context, client), "Cannot return null from a non-@Nullable @Provides method");
  }
}
