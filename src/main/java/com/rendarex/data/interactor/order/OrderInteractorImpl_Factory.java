/*
 * Dagger Factory for OrderInteractorImpl, holding one Provider per constructor dependency: local
 * order storage, preferences, the order item repository, AlriZaApiService, RendaRexApiServiceV3
 * and device strings. get() delegates to provideInstance, which resolves all six providers and
 * passes the results to the constructor. Nothing is cached, so each get() yields a new interactor
 * with freshly resolved dependencies. create() only wraps the providers into a factory.
 * newOrderInteractorImpl skips providers entirely and takes ready instances.
 */
package com.rendarex.data.interactor.order;

import com.rendarex.data.client.AlriZaApiService;
import com.rendarex.data.client.RendaRexApiServiceV3;
import com.rendarex.data.database.order.data.OrdersLocalStorageManager;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.repository.orderItem.OrderItemRepository;
import com.rendarex.data.util.strings.DeviceStrings;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrderInteractorImpl_Factory implements Factory<OrderInteractorImpl> {
  /**
   * Providers are stored unresolved. None is asked for a value until get() or provideInstance
   * runs.
   */
  private final Provider<OrdersLocalStorageManager> ordersLocalStorageManagerProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<OrderItemRepository> orderItemRepositoryProvider;

  private final Provider<AlriZaApiService> alriZaApiServiceProvider;

  private final Provider<RendaRexApiServiceV3> rendaRexApiServiceV3Provider;

  private final Provider<DeviceStrings> deviceStringsProvider;

  /**
   * The parameter order here matches the order used by create, provideInstance and
   * newOrderInteractorImpl and the order the OrderInteractorImpl constructor receives. Adding or
   * removing a dependency means changing all of these together.
   */
  public OrderInteractorImpl_Factory(
      Provider<OrdersLocalStorageManager> ordersLocalStorageManagerProvider,
      Provider<Preferences> preferencesProvider,
      Provider<OrderItemRepository> orderItemRepositoryProvider,
      Provider<AlriZaApiService> alriZaApiServiceProvider,
      Provider<RendaRexApiServiceV3> rendaRexApiServiceV3Provider,
      Provider<DeviceStrings> deviceStringsProvider) {
    this.ordersLocalStorageManagerProvider = ordersLocalStorageManagerProvider;
    this.preferencesProvider = preferencesProvider;
    this.orderItemRepositoryProvider = orderItemRepositoryProvider;
    this.alriZaApiServiceProvider = alriZaApiServiceProvider;
    this.rendaRexApiServiceV3Provider = rendaRexApiServiceV3Provider;
    this.deviceStringsProvider = deviceStringsProvider;
  }

  @Override
  public OrderInteractorImpl get() {
    // Passes the stored providers rather than their values, so resolution happens inside
    // provideInstance at the moment of construction.
    return provideInstance(
        ordersLocalStorageManagerProvider,
        preferencesProvider,
        orderItemRepositoryProvider,
        alriZaApiServiceProvider,
        rendaRexApiServiceV3Provider,
        deviceStringsProvider);
  }

  public static OrderInteractorImpl_Factory create(
      Provider<OrdersLocalStorageManager> ordersLocalStorageManagerProvider,
      Provider<Preferences> preferencesProvider,
      Provider<OrderItemRepository> orderItemRepositoryProvider,
      Provider<AlriZaApiService> alriZaApiServiceProvider,
      Provider<RendaRexApiServiceV3> rendaRexApiServiceV3Provider,
      Provider<DeviceStrings> deviceStringsProvider) {
    return new OrderInteractorImpl_Factory(
        ordersLocalStorageManagerProvider,
        preferencesProvider,
        orderItemRepositoryProvider,
        alriZaApiServiceProvider,
        rendaRexApiServiceV3Provider,
        deviceStringsProvider);
  }

  /**
   * Static so callers holding providers can build an interactor without creating a factory object.
   */
  public static OrderInteractorImpl provideInstance(
      Provider<OrdersLocalStorageManager> ordersLocalStorageManagerProvider,
      Provider<Preferences> preferencesProvider,
      Provider<OrderItemRepository> orderItemRepositoryProvider,
      Provider<AlriZaApiService> alriZaApiServiceProvider,
      Provider<RendaRexApiServiceV3> rendaRexApiServiceV3Provider,
      Provider<DeviceStrings> deviceStringsProvider) {
    // Each provider is resolved once per call, in argument order. A provider that throws stops
    // construction before any interactor exists.
    return new OrderInteractorImpl(
        ordersLocalStorageManagerProvider.get(),
        preferencesProvider.get(),
        orderItemRepositoryProvider.get(),
        alriZaApiServiceProvider.get(),
        rendaRexApiServiceV3Provider.get(),
        deviceStringsProvider.get());
  }

  /**
   * Builds the interactor straight from instances, for callers that already hold all six
   * dependencies.
   */
  public static OrderInteractorImpl newOrderInteractorImpl(
      OrdersLocalStorageManager ordersLocalStorageManager,
      Preferences preferences,
      OrderItemRepository orderItemRepository,
      AlriZaApiService alriZaApiService,
      RendaRexApiServiceV3 rendaRexApiServiceV3,
      DeviceStrings deviceStrings) {
    return new OrderInteractorImpl(ordersLocalStorageManager, preferences, orderItemRepository, alriZaApiService, rendaRexApiServiceV3, deviceStrings);
  }
}
