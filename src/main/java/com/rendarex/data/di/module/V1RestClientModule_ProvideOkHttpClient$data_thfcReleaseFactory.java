/*
 * Produces an OkHttpClient by taking an OkHttpClient.Builder from the injected provider and
 * passing it to the module's provideOkHttpClient$data_thfcRelease method. Unlike the V2 and V3
 * client factories here, no Context is involved. Each get() runs through provideInstance and the
 * proxy method and keeps nothing between calls.
 */
package com.rendarex.data.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class V1RestClientModule_ProvideOkHttpClient$data_thfcReleaseFactory implements Factory<OkHttpClient> {
  private final V1RestClientModule module;

  private final Provider<OkHttpClient.Builder> clientBuilderProvider;

  public V1RestClientModule_ProvideOkHttpClient$data_thfcReleaseFactory(V1RestClientModule module,
      Provider<OkHttpClient.Builder> clientBuilderProvider) {
    this.module = module;
    this.clientBuilderProvider = clientBuilderProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideInstance(module, clientBuilderProvider);
  }

  public static V1RestClientModule_ProvideOkHttpClient$data_thfcReleaseFactory create(V1RestClientModule module,
      Provider<OkHttpClient.Builder> clientBuilderProvider) {
    return new V1RestClientModule_ProvideOkHttpClient$data_thfcReleaseFactory(module, clientBuilderProvider);
  }

  public static OkHttpClient provideInstance(V1RestClientModule module,
      Provider<OkHttpClient.Builder> clientBuilderProvider) {
    // The builder is fetched from its provider on every call.
    return proxyProvideOkHttpClient$data_thfcRelease(module, clientBuilderProvider.get());
  }

  public static OkHttpClient proxyProvideOkHttpClient$data_thfcRelease(V1RestClientModule instance,
      OkHttpClient.Builder clientBuilder) {
    // A null client makes checkNotNull throw a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideOkHttpClient$data_thfcRelease(clientBuilder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
