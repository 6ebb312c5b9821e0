/*
 * Dagger factory for EventInteractorImpl that holds providers for Preferences, the API service, an
 * Android Context and the EventRepository. get() delegates to provideInstance, which resolves each
 * provider once and passes the four values to the constructor in a fixed order. create wraps the
 * four providers in a new factory. newEventInteractorImpl builds an instance from values the
 * caller already holds.
 */
package com.rendarex.data.interactor.event;

import android.content.Context;

import com.rendarex.data.client.AlriZaApiService;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.repository.event.EventRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EventInteractorImpl_Factory implements Factory<EventInteractorImpl> {
  private final Provider<Preferences> preferencesProvider;

  private final Provider<AlriZaApiService> serviceProvider;

  private final Provider<Context> contextProvider;

  private final Provider<EventRepository> repositoryProvider;

  public EventInteractorImpl_Factory(Provider<Preferences> preferencesProvider,
      Provider<AlriZaApiService> serviceProvider, Provider<Context> contextProvider,
      Provider<EventRepository> repositoryProvider) {
    this.preferencesProvider = preferencesProvider;
    this.serviceProvider = serviceProvider;
    this.contextProvider = contextProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public EventInteractorImpl get() {
    // Nothing is cached, so each get() yields a fresh EventInteractorImpl built from freshly
    // resolved providers.
    return provideInstance(preferencesProvider, serviceProvider, contextProvider, repositoryProvider);
  }

  public static EventInteractorImpl provideInstance(Provider<Preferences> preferencesProvider,
      Provider<AlriZaApiService> serviceProvider, Provider<Context> contextProvider,
      Provider<EventRepository> repositoryProvider) {
    // The argument order must match the constructor: preferences, service, context, repository.
    return new EventInteractorImpl(preferencesProvider.get(), serviceProvider.get(), contextProvider.get(), repositoryProvider.get());
  }

  public static EventInteractorImpl_Factory create(Provider<Preferences> preferencesProvider,
      Provider<AlriZaApiService> serviceProvider, Provider<Context> contextProvider,
      Provider<EventRepository> repositoryProvider) {
    return new EventInteractorImpl_Factory(preferencesProvider, serviceProvider, contextProvider, repositoryProvider);
  }

  /**
   * Bypasses providers entirely, for callers that already hold all four dependencies.
   */
  public static EventInteractorImpl newEventInteractorImpl(Preferences preferences,
      AlriZaApiService service, Context context, EventRepository repository) {
    return new EventInteractorImpl(preferences, service, context, repository);
  }
}
