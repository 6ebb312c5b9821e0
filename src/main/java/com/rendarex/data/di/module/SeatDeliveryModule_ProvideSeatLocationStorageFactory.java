/*
 * Supplies a SeatLocationLocalStorage by taking a Context from the injected provider and passing
 * it to the module's provideSeatLocationStorage method. get() delegates to provideInstance, which
 * resolves the provider, and provideInstance delegates to the proxy method, which makes the module
 * call and rejects null. No result is kept, so each get() repeats the whole chain.
 */
package com.rendarex.data.di.module;

import android.content.Context;

import com.rendarex.data.database.seatLocation.SeatLocationLocalStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SeatDeliveryModule_ProvideSeatLocationStorageFactory implements Factory<SeatLocationLocalStorage> {
  private final SeatDeliveryModule module;

  private final Provider<Context> contextProvider;

  public SeatDeliveryModule_ProvideSeatLocationStorageFactory(SeatDeliveryModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SeatLocationLocalStorage get() {
    return provideInstance(module, contextProvider);
  }

  public static SeatDeliveryModule_ProvideSeatLocationStorageFactory create(SeatDeliveryModule module,
      Provider<Context> contextProvider) {
    return new SeatDeliveryModule_ProvideSeatLocationStorageFactory(module, contextProvider);
  }

  public static SeatLocationLocalStorage provideInstance(SeatDeliveryModule module,
      Provider<Context> contextProvider) {
    // The Context is fetched on every call, not at construction.
    return proxyProvideSeatLocationStorage(module, contextProvider.get());
  }

  public static SeatLocationLocalStorage proxyProvideSeatLocationStorage(SeatDeliveryModule instance,
      Context context) {
    // A null from the module makes checkNotNull throw a NullPointerException carrying this
    // message.
    return Preconditions.checkNotNull(instance.provideSeatLocationStorage(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
