/*
 * Dagger factory that builds an OrdersSharedPreferencesManager from an injected Android Context.
 * get delegates to provideInstance, which reads the context provider and constructs a new manager
 * on every call, so any single-instance scoping has to come from the component wrapping this
 * factory.
 */
package com.rendarex.data.database.order.data;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrdersSharedPreferencesManager_Factory implements Factory<OrdersSharedPreferencesManager> {
    private final Provider<Context> contextProvider;

    public OrdersSharedPreferencesManager_Factory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static OrdersSharedPreferencesManager_Factory create(Provider<Context> contextProvider) {
        return new OrdersSharedPreferencesManager_Factory(contextProvider);
    }

    /**
     * Lets callers that already hold a Context skip the provider.
     */
    public static OrdersSharedPreferencesManager newOrdersSharedPreferencesManager(Context context) {
        return new OrdersSharedPreferencesManager(context);
    }

    public static OrdersSharedPreferencesManager provideInstance(Provider<Context> contextProvider) {
        return new OrdersSharedPreferencesManager(contextProvider.get());
    }

    @Override // javax.inject.Provider
    public OrdersSharedPreferencesManager get() {
        return provideInstance(this.contextProvider);
    }
}
