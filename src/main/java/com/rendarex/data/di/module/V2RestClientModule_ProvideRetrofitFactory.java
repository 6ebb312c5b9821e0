/*
 * Builds the Retrofit for the V2 module by resolving a Context provider and an OkHttpClient
 * provider and passing both values to the module's provideRetrofit method. The path runs from
 * get() to provideInstance and then to proxyProvideRetrofit, which rejects null. No instance is
 * kept between calls.
 */
package com.rendarex.data.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class V2RestClientModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final V2RestClientModule module;

  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> clientProvider;

  /**
   * Stores the module and both providers without calling any of them.
   */
  public V2RestClientModule_ProvideRetrofitFactory(V2RestClientModule module,
      Provider<Context> contextProvider, Provider<OkHttpClient> clientProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public Retrofit get() {
    return provideInstance(module, contextProvider, clientProvider);
  }

  public static V2RestClientModule_ProvideRetrofitFactory create(V2RestClientModule module,
      Provider<Context> contextProvider, Provider<OkHttpClient> clientProvider) {
    return new V2RestClientModule_ProvideRetrofitFactory(module, contextProvider, clientProvider);
  }

  public static Retrofit provideInstance(V2RestClientModule module,
      Provider<Context> contextProvider, Provider<OkHttpClient> clientProvider) {
    // The Context is fetched first, then the client, because Java evaluates arguments left to
    // right.
    return proxyProvideRetrofit(module, contextProvider.get(), clientProvider.get());
  }

  public static Retrofit proxyProvideRetrofit(V2RestClientModule instance, Context context, OkHttpClient client) {
    // A null Retrofit throws a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideRetrofit(context, client), "Cannot return null from a non-@Nullable @Provides method");
  }
}
