/*
 * Supplies an OrdersLocalStorageManager created by OrderModule.provideOrdersLocalStorageManager
 * from a Context. get() calls provideInstance, which fetches the Context and hands it to
 * proxyProvideOrdersLocalStorageManager, where the module is called and a null result is rejected.
 * Each get() repeats the whole chain, so this class itself never reuses a manager between calls.
 */
package com.rendarex.data.di.module;

import android.content.Context;

import com.rendarex.data.database.order.data.OrdersLocalStorageManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OrderModule_ProvideOrdersLocalStorageManagerFactory implements Factory<OrdersLocalStorageManager> {
  private final OrderModule module;

  private final Provider<Context> contextProvider;

  public OrderModule_ProvideOrdersLocalStorageManagerFactory(OrderModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static OrderModule_ProvideOrdersLocalStorageManagerFactory create(OrderModule module,
      Provider<Context> contextProvider) {
    return new OrderModule_ProvideOrdersLocalStorageManagerFactory(module, contextProvider);
  }

  public static OrdersLocalStorageManager provideInstance(OrderModule module,
      Provider<Context> contextProvider) {
    // The Context provider is queried on every call, not at construction.
    return proxyProvideOrdersLocalStorageManager(module, contextProvider.get());
  }

  public static OrdersLocalStorageManager proxyProvideOrdersLocalStorageManager(
      OrderModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideOrdersLocalStorageManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public OrdersLocalStorageManager get() {
    return provideInstance(module, contextProvider);
  }
}
