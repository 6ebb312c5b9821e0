/*
 * Dagger members injector that fills the context and eventRepository fields of an already
 * constructed EventFavoriteInteractorImpl. injectMembers resolves both providers and writes each
 * field through its static helper. Other generated code can also call those helpers with plain
 * values, without providers.
 */
package com.rendarex.data.interactor.eventFavorite;

import android.content.Context;

import com.rendarex.data.repository.event.EventRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EventFavoriteInteractorImpl_MembersInjector implements MembersInjector<EventFavoriteInteractorImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<EventRepository> eventRepositoryProvider;

  public EventFavoriteInteractorImpl_MembersInjector(Provider<Context> contextProvider,
      Provider<EventRepository> eventRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.eventRepositoryProvider = eventRepositoryProvider;
  }

  @Override
  public void injectMembers(EventFavoriteInteractorImpl instance) {
    // Both providers are asked again on every injectMembers call, setting context first and then
    // the repository.
    injectContext(instance, contextProvider.get());
    injectEventRepository(instance, eventRepositoryProvider.get());
  }

  public static MembersInjector<EventFavoriteInteractorImpl> create(Provider<Context> contextProvider,
      Provider<EventRepository> eventRepositoryProvider) {
    return new EventFavoriteInteractorImpl_MembersInjector(contextProvider, eventRepositoryProvider);
  }

  /**
   * The fields are assigned directly, so they must stay non-private and visible from this package.
   */
  public static void injectContext(EventFavoriteInteractorImpl instance, Context context) {
    instance.context = context;
  }

  public static void injectEventRepository(EventFavoriteInteractorImpl instance,
      EventRepository eventRepository) {
    instance.eventRepository = eventRepository;
  }
}
