/*
 * Builds EventRepository instances for Dagger from three providers: the V3 api service, the event
 * local storage manager and preferences. get() delegates to provideInstance, which resolves each
 * provider once per call and passes the results to the EventRepository constructor in that fixed
 * order. create wraps providers into a factory, while newEventRepository skips providers for
 * callers that already hold the three dependencies.
 */
package com.rendarex.data.repository.event;

import com.rendarex.data.client.RendaRexApiServiceV3;
import com.rendarex.data.database.event.EventLocalStorageManager;
import com.rendarex.data.helper.Preferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EventRepository_Factory implements Factory<EventRepository> {
  private final Provider<RendaRexApiServiceV3> apiServiceProvider;

  private final Provider<EventLocalStorageManager> localStorageManagerProvider;

  private final Provider<Preferences> preferencesProvider;

  public EventRepository_Factory(Provider<RendaRexApiServiceV3> apiServiceProvider,
      Provider<EventLocalStorageManager> localStorageManagerProvider,
      Provider<Preferences> preferencesProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.localStorageManagerProvider = localStorageManagerProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public EventRepository get() {
    // Each call constructs a new EventRepository; whether its dependencies are shared between
    // instances depends on how the providers themselves are scoped.
    return provideInstance(apiServiceProvider, localStorageManagerProvider, preferencesProvider);
  }

  public static EventRepository_Factory create(
      Provider<RendaRexApiServiceV3> apiServiceProvider,
      Provider<EventLocalStorageManager> localStorageManagerProvider,
      Provider<Preferences> preferencesProvider) {
    return new EventRepository_Factory(apiServiceProvider, localStorageManagerProvider, preferencesProvider);
  }

  public static EventRepository provideInstance(
      Provider<RendaRexApiServiceV3> apiServiceProvider,
      Provider<EventLocalStorageManager> localStorageManagerProvider,
      Provider<Preferences> preferencesProvider) {
    return new EventRepository(apiServiceProvider.get(), localStorageManagerProvider.get(), preferencesProvider.get());
  }

  /**
   * Constructor route for dependencies that are already resolved; the argument order must match
   * the EventRepository constructor.
   */
  public static EventRepository newEventRepository(RendaRexApiServiceV3 apiService,
      EventLocalStorageManager localStorageManager, Preferences preferences) {
    return new EventRepository(apiService, localStorageManager, preferences);
  }
}
