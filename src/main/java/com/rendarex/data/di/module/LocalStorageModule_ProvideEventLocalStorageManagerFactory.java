/*
 * Supplies an EventLocalStorageManager by passing a Context to the static
 * LocalStorageModule.provideEventLocalStorageManager. Only the Context provider is stored, and it
 * is resolved on every get(). A null manager is rejected with a NullPointerException.
 */
package com.rendarex.data.di.module;

import android.content.Context;

import com.rendarex.data.database.event.EventLocalStorageManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocalStorageModule_ProvideEventLocalStorageManagerFactory
    implements Factory<EventLocalStorageManager> {
  private final Provider<Context> contextProvider;

  public LocalStorageModule_ProvideEventLocalStorageManagerFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public EventLocalStorageManager get() {
    return provideInstance(contextProvider);
  }

  public static LocalStorageModule_ProvideEventLocalStorageManagerFactory create(
      Provider<Context> contextProvider) {
    return new LocalStorageModule_ProvideEventLocalStorageManagerFactory(contextProvider);
  }

  public static EventLocalStorageManager provideInstance(Provider<Context> contextProvider) {
    // Each call fetches the Context again and calls the module again. Any reuse of one manager is
    // up to the provider and the module method.
    return proxyProvideEventLocalStorageManager(contextProvider.get());
  }

  public static EventLocalStorageManager proxyProvideEventLocalStorageManager(Context context) {
    return Preconditions.checkNotNull(
        LocalStorageModule.provideEventLocalStorageManager(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
