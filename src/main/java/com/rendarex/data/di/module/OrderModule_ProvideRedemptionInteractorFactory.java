/*
 * Assembles a RedemptionInteractor by resolving four providers and passing their values to
 * OrderModule.provideRedemptionInteractor. The constructor and create() only store the module and
 * the providers, and no provider is queried until get() is called. get() forwards the stored
 * fields to the static provideInstance, which calls each provider's get() once.
 * proxyProvideRedemptionInteractor then invokes the module and refuses a null result. No instance
 * is kept, so every get() resolves all four dependencies again.
 */
package com.rendarex.data.di.module;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.rendarex.data.client.AlriZaApiService;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.interactor.redemption.RedemptionInteractor;
import com.rendarex.data.repository.orderItem.OrderItemRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies RedemptionInteractor from four dependencies: the AlriZa API service, a
 * FirebaseJobDispatcher, Preferences and an OrderItemRepository. The constructor, create(),
 * provideInstance() and the module call all use this same parameter order.
 */
public final class OrderModule_ProvideRedemptionInteractorFactory implements Factory<RedemptionInteractor> {
  /**
   * OrderModule whose instance method provideRedemptionInteractor builds the result; it is
   * dereferenced on each get().
   */
  private final OrderModule module;

  private final Provider<AlriZaApiService> serviceProvider;

  private final Provider<FirebaseJobDispatcher> dispatcherProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<OrderItemRepository> repositoryProvider;

  public OrderModule_ProvideRedemptionInteractorFactory(OrderModule module,
      Provider<AlriZaApiService> serviceProvider,
      Provider<FirebaseJobDispatcher> dispatcherProvider, Provider<Preferences> preferencesProvider,
      Provider<OrderItemRepository> repositoryProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.preferencesProvider = preferencesProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public static OrderModule_ProvideRedemptionInteractorFactory create(OrderModule module,
      Provider<AlriZaApiService> serviceProvider,
      Provider<FirebaseJobDispatcher> dispatcherProvider, Provider<Preferences> preferencesProvider,
      Provider<OrderItemRepository> repositoryProvider) {
    return new OrderModule_ProvideRedemptionInteractorFactory(
        module,
        serviceProvider,
        dispatcherProvider,
        preferencesProvider,
        repositoryProvider);
  }

  public static RedemptionInteractor provideInstance(OrderModule module,
      Provider<AlriZaApiService> serviceProvider,
      Provider<FirebaseJobDispatcher> dispatcherProvider, Provider<Preferences> preferencesProvider,
      Provider<OrderItemRepository> repositoryProvider) {
    // Providers are resolved left to right (service, dispatcher, preferences, repository). If one
    // throws, the later ones are not queried and the module is not called.
    return proxyProvideRedemptionInteractor(
        module,
        serviceProvider.get(),
        dispatcherProvider.get(),
        preferencesProvider.get(),
        repositoryProvider.get());
  }

  public static RedemptionInteractor proxyProvideRedemptionInteractor(OrderModule instance,
      AlriZaApiService service, FirebaseJobDispatcher dispatcher, Preferences preferences,
      OrderItemRepository repository) {
    // checkNotNull passes a non-null result through unchanged and throws NullPointerException with
    // this message on null.
    return Preconditions.checkNotNull(instance.provideRedemptionInteractor(service, dispatcher, preferences, repository), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public RedemptionInteractor get() {
    // The stored fields are passed in declared order. The four provider types all differ, so a
    // swapped argument fails to compile.
    return provideInstance(
        module, serviceProvider, dispatcherProvider, preferencesProvider, repositoryProvider);
  }
}
