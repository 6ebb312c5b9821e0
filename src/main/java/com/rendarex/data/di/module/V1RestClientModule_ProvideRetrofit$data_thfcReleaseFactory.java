/*
 * Builds the Retrofit for the V1 client module from a Context and an OkHttpClient, each drawn from
 * its own provider, and passes both to the module's provideRetrofit$data_thfcRelease method. get()
 * runs through provideInstance, which resolves both providers, and then the proxy method, which
 * makes the module call and rejects null. Nothing is stored, so each get() repeats the chain.
 */
package com.rendarex.data.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class V1RestClientModule_ProvideRetrofit$data_thfcReleaseFactory implements Factory<Retrofit> {
  private final V1RestClientModule module;

  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> clientProvider;

  public V1RestClientModule_ProvideRetrofit$data_thfcReleaseFactory(V1RestClientModule module,
      Provider<Context> contextProvider, Provider<OkHttpClient> clientProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public Retrofit get() {
    return provideInstance(module, contextProvider, clientProvider);
  }

  public static V1RestClientModule_ProvideRetrofit$data_thfcReleaseFactory create(V1RestClientModule module,
      Provider<Context> contextProvider, Provider<OkHttpClient> clientProvider) {
    return new V1RestClientModule_ProvideRetrofit$data_thfcReleaseFactory(module, contextProvider, clientProvider);
  }

  public static Retrofit provideInstance(V1RestClientModule module,
      Provider<Context> contextProvider, Provider<OkHttpClient> clientProvider) {
    // Java evaluates the arguments left to right, so the Context is fetched before the client, and
    // an exception from contextProvider stops the call before clientProvider is used.
    return proxyProvideRetrofit$data_thfcRelease(module, contextProvider.get(), clientProvider.get());
  }

  public static Retrofit proxyProvideRetrofit$data_thfcRelease(V1RestClientModule instance, Context context,
      OkHttpClient client) {
    return Preconditions.checkNotNull(instance.provideRetrofit$data_thfcRelease(context, client), "Cannot return null from a non-@Nullable @Provides method");
  }
}
