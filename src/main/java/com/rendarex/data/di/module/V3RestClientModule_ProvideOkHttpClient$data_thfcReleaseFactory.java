/*
 * Creates an OkHttpClient for the V3 module from a Context and an OkHttpClient.Builder, each taken
 * from its own provider, and passes both to the module's provideOkHttpClient$data_thfcRelease
 * method. The chain runs from get() through provideInstance, which resolves the providers, to the
 * proxy method, which makes the module call and rejects null. Nothing is kept between calls, so
 * each get() repeats the chain.
 */
package com.rendarex.data.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class V3RestClientModule_ProvideOkHttpClient$data_thfcReleaseFactory implements Factory<OkHttpClient> {
  private final V3RestClientModule module;

  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient.Builder> clientBuilderProvider;

  public V3RestClientModule_ProvideOkHttpClient$data_thfcReleaseFactory(V3RestClientModule module,
      Provider<Context> contextProvider, Provider<OkHttpClient.Builder> clientBuilderProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.clientBuilderProvider = clientBuilderProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideInstance(module, contextProvider, clientBuilderProvider);
  }

  public static V3RestClientModule_ProvideOkHttpClient$data_thfcReleaseFactory create(V3RestClientModule module,
      Provider<Context> contextProvider, Provider<OkHttpClient.Builder> clientBuilderProvider) {
    return new V3RestClientModule_ProvideOkHttpClient$data_thfcReleaseFactory(module, contextProvider, clientBuilderProvider);
  }

  public static OkHttpClient provideInstance(V3RestClientModule module,
      Provider<Context> contextProvider, Provider<OkHttpClient.Builder> clientBuilderProvider) {
    // Java's left-to-right argument order fetches the Context before the builder, so a failure in
    // contextProvider leaves clientBuilderProvider unused.
    return proxyProvideOkHttpClient$data_thfcRelease(module, contextProvider.get(), clientBuilderProvider.get());
  }

  public static OkHttpClient proxyProvideOkHttpClient$data_thfcRelease(V3RestClientModule instance,
      Context context, OkHttpClient.Builder clientBuilder) {
    // A null client throws a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideOkHttpClient$data_thfcRelease(context, clientBuilder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
