/*
 * Creates an OkHttpClient for the V2 module from two inputs, a Context and an
 * OkHttpClient.Builder, each taken from its own provider. Both are resolved in provideInstance and
 * passed to the module's provideOkHttpClient, and the proxy method rejects a null result. Nothing
 * is held, so each get() resolves both providers and calls the module again.
 */
package com.rendarex.data.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class V2RestClientModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final V2RestClientModule module;

  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient.Builder> clientBuilderProvider;

  public V2RestClientModule_ProvideOkHttpClientFactory(V2RestClientModule module,
      Provider<Context> contextProvider, Provider<OkHttpClient.Builder> clientBuilderProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.clientBuilderProvider = clientBuilderProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideInstance(module, contextProvider, clientBuilderProvider);
  }

  public static V2RestClientModule_ProvideOkHttpClientFactory create(V2RestClientModule module,
      Provider<Context> contextProvider, Provider<OkHttpClient.Builder> clientBuilderProvider) {
    return new V2RestClientModule_ProvideOkHttpClientFactory(module, contextProvider, clientBuilderProvider);
  }

  public static OkHttpClient provideInstance(V2RestClientModule module,
      Provider<Context> contextProvider, Provider<OkHttpClient.Builder> clientBuilderProvider) {
    // Arguments are evaluated left to right, so the Context is fetched before the builder.
    return proxyProvideOkHttpClient(module, contextProvider.get(), clientBuilderProvider.get());
  }

  public static OkHttpClient proxyProvideOkHttpClient(V2RestClientModule instance, Context context,
      OkHttpClient.Builder clientBuilder) {
    // Throws a NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(instance.provideOkHttpClient(context, clientBuilder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
