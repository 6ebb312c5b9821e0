/*
 * Hands out DeviceStrings built by OfferModule.provideOfferRepository from a Context. get() runs
 * provideInstance, which pulls the Context from its provider, and then
 * proxyProvideOfferRepository, which calls the module. No result is cached, so each get() calls
 * the module again.
 */
package com.rendarex.data.di.module;

import android.content.Context;

import com.rendarex.data.util.strings.DeviceStrings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OfferModule_ProvideOfferRepositoryFactory implements Factory<DeviceStrings> {
  private final OfferModule module;

  private final Provider<Context> contextProvider;

  public OfferModule_ProvideOfferRepositoryFactory(OfferModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static OfferModule_ProvideOfferRepositoryFactory create(OfferModule module,
      Provider<Context> contextProvider) {
    return new OfferModule_ProvideOfferRepositoryFactory(module, contextProvider);
  }

  public static DeviceStrings provideInstance(OfferModule module,
      Provider<Context> contextProvider) {
    return proxyProvideOfferRepository(module, contextProvider.get());
  }

  public static DeviceStrings proxyProvideOfferRepository(OfferModule instance,
      Context context) {
    // A null from the module makes checkNotNull throw NullPointerException with this message
    // instead of returning null.
    return Preconditions.checkNotNull(instance.provideOfferRepository(context), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public DeviceStrings get() {
    return provideInstance(module, contextProvider);
  }
}
