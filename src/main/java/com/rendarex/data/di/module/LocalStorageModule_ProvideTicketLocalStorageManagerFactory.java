/*
 * Provides a TicketLocalStorageManager from a Context through the static
 * LocalStorageModule.provideTicketLocalStorageManager, following the same shape as the event
 * storage factory. The Context is resolved per request. proxyProvideTicketLocalStorageManager
 * throws NullPointerException if the module returns null.
 */
package com.rendarex.data.di.module;

import android.content.Context;

import com.rendarex.data.database.ticket.TicketLocalStorageManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocalStorageModule_ProvideTicketLocalStorageManagerFactory
    implements Factory<TicketLocalStorageManager> {
  private final Provider<Context> contextProvider;

  public LocalStorageModule_ProvideTicketLocalStorageManagerFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public TicketLocalStorageManager get() {
    return provideInstance(contextProvider);
  }

  public static LocalStorageModule_ProvideTicketLocalStorageManagerFactory create(
      Provider<Context> contextProvider) {
    return new LocalStorageModule_ProvideTicketLocalStorageManagerFactory(contextProvider);
  }

  public static TicketLocalStorageManager provideInstance(Provider<Context> contextProvider) {
    // The Context lookup is deferred to this point, so building the factory does not touch the
    // Context at all.
    return proxyProvideTicketLocalStorageManager(contextProvider.get());
  }

  public static TicketLocalStorageManager proxyProvideTicketLocalStorageManager(Context context) {
    // A null manager from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        LocalStorageModule.provideTicketLocalStorageManager(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
