/*
 * Produces an EventInteractor from four dependencies: Preferences, the AlriZaApiService, an
 * Android Context and an EventRepository. It passes them to the static
 * EventModule.provideEventInteractor. Because that method is static, no module instance is stored
 * and only providers are held. get() forwards to provideInstance, which resolves all four
 * providers at call time, and then to proxyProvideEventInteractor, which rejects a null result.
 */
package com.rendarex.data.di.module;

import android.content.Context;

import com.rendarex.data.client.AlriZaApiService;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.interactor.event.EventInteractor;
import com.rendarex.data.repository.event.EventRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EventModule_ProvideEventInteractorFactory implements Factory<EventInteractor> {
  private final Provider<Preferences> preferencesProvider;

  private final Provider<AlriZaApiService> apiServiceProvider;

  private final Provider<Context> contextProvider;

  private final Provider<EventRepository> eventRepositoryProvider;

  /**
   * The constructor takes the providers in the same order that provideInstance passes their values
   * to the module.
   */
  public EventModule_ProvideEventInteractorFactory(
      Provider<Preferences> preferencesProvider,
      Provider<AlriZaApiService> apiServiceProvider,
      Provider<Context> contextProvider,
      Provider<EventRepository> eventRepositoryProvider) {
    this.preferencesProvider = preferencesProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.contextProvider = contextProvider;
    this.eventRepositoryProvider = eventRepositoryProvider;
  }

  @Override
  public EventInteractor get() {
    return provideInstance(
        preferencesProvider, apiServiceProvider, contextProvider, eventRepositoryProvider);
  }

  public static EventModule_ProvideEventInteractorFactory create(
      Provider<Preferences> preferencesProvider,
      Provider<AlriZaApiService> apiServiceProvider,
      Provider<Context> contextProvider,
      Provider<EventRepository> eventRepositoryProvider) {
    return new EventModule_ProvideEventInteractorFactory(
        preferencesProvider, apiServiceProvider, contextProvider, eventRepositoryProvider);
  }

  public static EventInteractor provideInstance(
      Provider<Preferences> preferencesProvider,
      Provider<AlriZaApiService> apiServiceProvider,
      Provider<Context> contextProvider,
      Provider<EventRepository> eventRepositoryProvider) {
    // Providers are called left to right in this order on every request. Any side effects of
    // creating these objects therefore happen in this sequence.
    return proxyProvideEventInteractor(
        preferencesProvider.get(),
        apiServiceProvider.get(),
        contextProvider.get(),
        eventRepositoryProvider.get());
  }

  public static EventInteractor proxyProvideEventInteractor(
      Preferences preferences,
      AlriZaApiService apiService,
      Context context,
      EventRepository eventRepository) {
    // A null interactor causes a NullPointerException with this message.
    return Preconditions.checkNotNull(
        EventModule.provideEventInteractor(preferences, apiService, context, eventRepository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
