/*
 * Supplies a BasketManageable from a BasketV3Interactor, Preferences and SeatInfoStorage. Unlike
 * the factories that take a BasketModule, it holds none: the proxy calls the static
 * BasketModule.provideBasketManager, so create needs only the three providers. On every get(),
 * provideInstance resolves all three and checkNotNull rejects a null result.
 */
package com.rendarex.data.di.module;

import com.rendarex.data.database.seatLocation.SeatInfoStorage;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.interactor.basket.BasketManageable;
import com.rendarex.data.interactor.basket.BasketV3Interactor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BasketModule_ProvideBasketManagerFactory implements Factory<BasketManageable> {

    private final Provider<BasketV3Interactor> interactorProvider;
    private final Provider<Preferences> preferencesProvider;
    private final Provider<SeatInfoStorage> storageProvider;

    /**
     * Only the providers are stored and nothing is fetched yet, so a provider that fails does so
     * at get(), not here.
     */
    public BasketModule_ProvideBasketManagerFactory(
            Provider<BasketV3Interactor> interactorProvider,
            Provider<Preferences> preferencesProvider,
            Provider<SeatInfoStorage> storageProvider) {
        this.interactorProvider = interactorProvider;
        this.preferencesProvider = preferencesProvider;
        this.storageProvider = storageProvider;
    }

    @Override
    public BasketManageable get() {
        return provideInstance(interactorProvider, preferencesProvider, storageProvider);
    }

    public static BasketManageable provideInstance(
            Provider<BasketV3Interactor> interactorProvider,
            Provider<Preferences> preferencesProvider,
            Provider<SeatInfoStorage> storageProvider) {
        // Java evaluates arguments left to right, so the interactor is fetched first, then
        // preferences, then storage. If one provider throws, the later ones are not called.
        return proxyProvideBasketManager(
                interactorProvider.get(), preferencesProvider.get(), storageProvider.get());
    }

    public static BasketModule_ProvideBasketManagerFactory create(
            Provider<BasketV3Interactor> interactorProvider,
            Provider<Preferences> preferencesProvider,
            Provider<SeatInfoStorage> storageProvider) {
        return new BasketModule_ProvideBasketManagerFactory(
                interactorProvider, preferencesProvider, storageProvider);
    }

    public static BasketManageable proxyProvideBasketManager(
            BasketV3Interactor interactor, Preferences preferences, SeatInfoStorage storage) {
        return Preconditions.checkNotNull(
                BasketModule.provideBasketManager(interactor, preferences, storage),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
