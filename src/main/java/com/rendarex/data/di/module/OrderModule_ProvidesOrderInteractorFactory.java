/*
 * Builds an OrderInteractor by resolving six providers and handing their values, in a fixed order,
 * to OrderModule.providesOrderInteractor. The instance fields hold the module and the providers
 * set by the constructor or create(). get() passes them to the static provideInstance, which calls
 * each provider's get() and forwards the values to proxyProvidesOrderInteractor. That last step
 * calls the module and throws if it returns null. Nothing is memoised here, so each get() triggers
 * six provider lookups and one module call.
 */
package com.rendarex.data.di.module;

import com.rendarex.data.client.AlriZaApiService;
import com.rendarex.data.client.RendaRexApiServiceV3;
import com.rendarex.data.database.order.data.OrdersLocalStorageManager;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.interactor.order.OrderInteractor;
import com.rendarex.data.repository.orderItem.OrderItemRepository;
import com.rendarex.data.util.strings.DeviceStrings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies OrderInteractor from six dependencies: local order storage, Preferences, an
 * OrderItemRepository, both the AlriZa and RendaRex V3 API services, and DeviceStrings.
 */
public final class OrderModule_ProvidesOrderInteractorFactory implements Factory<OrderInteractor> {
  private final OrderModule module;

  private final Provider<OrdersLocalStorageManager> managerProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<OrderItemRepository> repositoryProvider;

  private final Provider<AlriZaApiService> serviceProvider;

  /**
   * Two API service providers are held side by side: serviceProvider supplies AlriZaApiService and
   * apiServiceProvider supplies RendaRexApiServiceV3, and they reach the module in that order.
   */
  private final Provider<RendaRexApiServiceV3> apiServiceProvider;

  private final Provider<DeviceStrings> stringsProvider;

  public OrderModule_ProvidesOrderInteractorFactory(OrderModule module,
      Provider<OrdersLocalStorageManager> managerProvider,
      Provider<Preferences> preferencesProvider, Provider<OrderItemRepository> repositoryProvider,
      Provider<AlriZaApiService> serviceProvider,
      Provider<RendaRexApiServiceV3> apiServiceProvider, Provider<DeviceStrings> stringsProvider) {
    this.module = module;
    this.managerProvider = managerProvider;
    this.preferencesProvider = preferencesProvider;
    this.repositoryProvider = repositoryProvider;
    this.serviceProvider = serviceProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.stringsProvider = stringsProvider;
  }

  public static OrderModule_ProvidesOrderInteractorFactory create(OrderModule module,
      Provider<OrdersLocalStorageManager> managerProvider,
      Provider<Preferences> preferencesProvider, Provider<OrderItemRepository> repositoryProvider,
      Provider<AlriZaApiService> serviceProvider,
      Provider<RendaRexApiServiceV3> apiServiceProvider, Provider<DeviceStrings> stringsProvider) {
    return new OrderModule_ProvidesOrderInteractorFactory(
        module,
        managerProvider,
        preferencesProvider,
        repositoryProvider,
        serviceProvider,
        apiServiceProvider,
        stringsProvider);
  }

  public static OrderInteractor provideInstance(OrderModule module,
      Provider<OrdersLocalStorageManager> managerProvider,
      Provider<Preferences> preferencesProvider, Provider<OrderItemRepository> repositoryProvider,
      Provider<AlriZaApiService> serviceProvider,
      Provider<RendaRexApiServiceV3> apiServiceProvider, Provider<DeviceStrings> stringsProvider) {
    // Lookups happen in parameter order, manager first and strings last. An exception from any
    // provider aborts the rest, and the module is only called once all six values exist.
    return proxyProvidesOrderInteractor(
        module,
        managerProvider.get(),
        preferencesProvider.get(),
        repositoryProvider.get(),
        serviceProvider.get(),
        apiServiceProvider.get(),
        stringsProvider.get());
  }

  public static OrderInteractor proxyProvidesOrderInteractor(OrderModule instance,
      OrdersLocalStorageManager manager, Preferences preferences,
      OrderItemRepository repository, AlriZaApiService service,
      RendaRexApiServiceV3 apiService, DeviceStrings strings) {
    // A null from providesOrderInteractor makes checkNotNull throw NullPointerException carrying
    // this message, so callers of get() never see null.
    return Preconditions.checkNotNull(instance.providesOrderInteractor(manager, preferences, repository, service, apiService, strings), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public OrderInteractor get() {
    // The six parameter types are all distinct, so a reordering mistake among these arguments
    // fails to compile rather than silently miswiring.
    return provideInstance(
        module,
        managerProvider,
        preferencesProvider,
        repositoryProvider,
        serviceProvider,
        apiServiceProvider,
        stringsProvider);
  }
}
