/*
 * Builds EventSharedPreferencesManager instances for Dagger from a Context provider. get() reads
 * the provider and constructs a new manager on every call, so any sharing of one instance has to
 * come from the caller's scoping. The static methods offer the same construction with or without a
 * provider.
 */
package com.rendarex.data.database.event;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EventSharedPreferencesManager_Factory implements Factory<EventSharedPreferencesManager> {
  private final Provider<Context> contextProvider;

  public EventSharedPreferencesManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public EventSharedPreferencesManager get() {
    return provideInstance(contextProvider);
  }

  /**
   * Only stores the provider; no context is requested until get() runs.
   */
  public static EventSharedPreferencesManager_Factory create(
      Provider<Context> contextProvider) {
    return new EventSharedPreferencesManager_Factory(contextProvider);
  }

  public static EventSharedPreferencesManager provideInstance(
      Provider<Context> contextProvider) {
    return new EventSharedPreferencesManager(contextProvider.get());
  }

  /**
   * Bypasses the provider and constructs the manager from a context supplied directly.
   */
  public static EventSharedPreferencesManager newEventSharedPreferencesManager(
      Context context) {
    return new EventSharedPreferencesManager(context);
  }
}
