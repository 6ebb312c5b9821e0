/*
 * Builds RedemptionInteractorImpl from four dependencies: an AlriZaApiService, a
 * FirebaseJobDispatcher, Preferences and an OrderItemRepository. The factory holds one Provider
 * for each of them, and every build asks all four providers for a value, in the same order as the
 * constructor parameters. The static methods give other code the same construction without needing
 * a factory instance.
 */
package com.rendarex.data.interactor.redemption;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.rendarex.data.client.AlriZaApiService;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.repository.orderItem.OrderItemRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RedemptionInteractorImpl_Factory implements Factory<RedemptionInteractorImpl> {
  private final Provider<AlriZaApiService> serviceProvider;

  private final Provider<FirebaseJobDispatcher> dispatcherProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<OrderItemRepository> orderItemRepositoryProvider;

  /**
   * Only stores the providers; nothing is resolved until an instance is requested, so the factory
   * can be created before its dependencies exist.
   */
  public RedemptionInteractorImpl_Factory(Provider<AlriZaApiService> serviceProvider,
      Provider<FirebaseJobDispatcher> dispatcherProvider,
      Provider<Preferences> preferencesProvider,
      Provider<OrderItemRepository> orderItemRepositoryProvider) {
    this.serviceProvider = serviceProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.preferencesProvider = preferencesProvider;
    this.orderItemRepositoryProvider = orderItemRepositoryProvider;
  }

  /**
   * Routes through the static builder so this path and direct static callers construct the
   * interactor the same way.
   */
  @Override
  public RedemptionInteractorImpl get() {
    return provideInstance(serviceProvider, dispatcherProvider, preferencesProvider, orderItemRepositoryProvider);
  }

  public static RedemptionInteractorImpl provideInstance(
      Provider<AlriZaApiService> serviceProvider,
      Provider<FirebaseJobDispatcher> dispatcherProvider,
      Provider<Preferences> preferencesProvider,
      Provider<OrderItemRepository> orderItemRepositoryProvider) {
    // Arguments go in constructor order, service, dispatcher, preferences, repository, and the
    // providers are called left to right, so a provider that fails stops the build before the
    // later ones are read.
    return new RedemptionInteractorImpl(serviceProvider.get(), dispatcherProvider.get(), preferencesProvider.get(), orderItemRepositoryProvider.get());
  }

  /**
   * Wraps the four providers without reading any of them.
   */
  public static RedemptionInteractorImpl_Factory create(
      Provider<AlriZaApiService> serviceProvider,
      Provider<FirebaseJobDispatcher> dispatcherProvider,
      Provider<Preferences> preferencesProvider,
      Provider<OrderItemRepository> orderItemRepositoryProvider) {
    return new RedemptionInteractorImpl_Factory(serviceProvider, dispatcherProvider, preferencesProvider, orderItemRepositoryProvider);
  }

  /**
   * Takes already resolved values, for callers that do not go through providers.
   */
  public static RedemptionInteractorImpl newRedemptionInteractorImpl(AlriZaApiService service,
      FirebaseJobDispatcher dispatcher, Preferences preferences,
      OrderItemRepository orderItemRepository) {
    return new RedemptionInteractorImpl(service, dispatcher, preferences, orderItemRepository);
  }
}
