/*
 * Sets the three injected fields of an OrderRedemptionService: the order item repository, the
 * preferences and the redemption interactor. The injector keeps one provider for each.
 * injectMembers asks each provider once and writes the results in turn through the static methods,
 * which can also be called alone with ready objects.
 */
package com.rendarex.data.service;

import com.rendarex.data.helper.Preferences;
import com.rendarex.data.interactor.redemption.RedemptionInteractor;
import com.rendarex.data.repository.orderItem.OrderItemRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OrderRedemptionService_MembersInjector implements MembersInjector<OrderRedemptionService> {
    private final Provider<OrderItemRepository> orderItemRepositoryProvider;
    private final Provider<Preferences> preferencesProvider;
    private final Provider<RedemptionInteractor> redemptionInteractorProvider;

    /**
     * Providers are kept rather than objects, so each injectMembers call receives whatever the
     * providers hand out at that time.
     */
    public OrderRedemptionService_MembersInjector(Provider<OrderItemRepository> orderItemRepositoryProvider,
            Provider<Preferences> preferencesProvider, Provider<RedemptionInteractor> redemptionInteractorProvider) {
        this.orderItemRepositoryProvider = orderItemRepositoryProvider;
        this.preferencesProvider = preferencesProvider;
        this.redemptionInteractorProvider = redemptionInteractorProvider;
    }

    public static MembersInjector<OrderRedemptionService> create(Provider<OrderItemRepository> orderItemRepositoryProvider,
            Provider<Preferences> preferencesProvider, Provider<RedemptionInteractor> redemptionInteractorProvider) {
        // Each call returns a new injector holding the same three providers.
        return new OrderRedemptionService_MembersInjector(orderItemRepositoryProvider, preferencesProvider, redemptionInteractorProvider);
    }

    @Override
    public void injectMembers(OrderRedemptionService instance) {
        // Fields are written in a fixed order: repository, then preferences, then interactor. If a
        // provider throws partway, the fields before it are set and the later ones are not.
        injectOrderItemRepository(instance, orderItemRepositoryProvider.get());
        injectPreferences(instance, preferencesProvider.get());
        injectRedemptionInteractor(instance, redemptionInteractorProvider.get());
    }

    public static void injectOrderItemRepository(OrderRedemptionService instance, OrderItemRepository orderItemRepository) {
        // Each static injector writes straight to the field, so the service's fields must not be
        // private.
        instance.orderItemRepository = orderItemRepository;
    }

    public static void injectPreferences(OrderRedemptionService instance, Preferences preferences) {
        instance.preferences = preferences;
    }

    public static void injectRedemptionInteractor(OrderRedemptionService instance, RedemptionInteractor redemptionInteractor) {
        instance.redemptionInteractor = redemptionInteractor;
    }
}
