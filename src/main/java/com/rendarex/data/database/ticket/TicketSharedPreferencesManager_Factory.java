/*
 * Dagger factory that builds a TicketSharedPreferencesManager from a Context, either through a
 * Context provider or directly from a Context the caller already holds.
 */
package com.rendarex.data.database.ticket;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TicketSharedPreferencesManager_Factory implements Factory<TicketSharedPreferencesManager> {
  private final Provider<Context> contextProvider;

  public TicketSharedPreferencesManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  /**
   * Each call asks the provider for a Context and returns a new manager, because this factory
   * keeps no instance between calls.
   */
  @Override
  public TicketSharedPreferencesManager get() {
    return provideInstance(contextProvider);
  }

  public static TicketSharedPreferencesManager_Factory create(Provider<Context> contextProvider) {
    return new TicketSharedPreferencesManager_Factory(contextProvider);
  }

  public static TicketSharedPreferencesManager provideInstance(Provider<Context> contextProvider) {
    return new TicketSharedPreferencesManager(contextProvider.get());
  }

  /**
   * Skips the provider for callers that already have a Context.
   */
  public static TicketSharedPreferencesManager newTicketSharedPreferencesManager(Context context) {
    return new TicketSharedPreferencesManager(context);
  }
}
