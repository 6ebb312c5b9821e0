/*
 * Builds BasketManager for Dagger by passing a BasketV3Interactor, Preferences and a
 * SeatInfoStorage to its constructor. get delegates to provideInstance, which takes one value from
 * each of the three providers for every manager it builds. create wraps the providers in a
 * factory, and newBasketManager builds a manager from dependencies the caller supplies. The
 * argument order matches the constructor: interactor, then preferences, then seat storage.
 */
package com.rendarex.data.interactor.basket;

import com.rendarex.data.database.seatLocation.SeatInfoStorage;
import com.rendarex.data.helper.Preferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BasketManager_Factory implements Factory<BasketManager> {
  private final Provider<BasketV3Interactor> basketInteractorProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<SeatInfoStorage> seatInfoStorageProvider;

  public BasketManager_Factory(
      Provider<BasketV3Interactor> basketInteractorProvider,
      Provider<Preferences> preferencesProvider,
      Provider<SeatInfoStorage> seatInfoStorageProvider) {
    this.basketInteractorProvider = basketInteractorProvider;
    this.preferencesProvider = preferencesProvider;
    this.seatInfoStorageProvider = seatInfoStorageProvider;
  }

  @Override
  public BasketManager get() {
    return provideInstance(basketInteractorProvider, preferencesProvider, seatInfoStorageProvider);
  }

  public static BasketManager provideInstance(
      Provider<BasketV3Interactor> basketInteractorProvider,
      Provider<Preferences> preferencesProvider,
      Provider<SeatInfoStorage> seatInfoStorageProvider) {
    // All three providers are asked on every call, so whether managers share an interactor,
    // preferences or seat storage depends on how those providers are scoped.
    return new BasketManager(basketInteractorProvider.get(), preferencesProvider.get(), seatInfoStorageProvider.get());
  }

  public static BasketManager_Factory create(
      Provider<BasketV3Interactor> basketInteractorProvider,
      Provider<Preferences> preferencesProvider,
      Provider<SeatInfoStorage> seatInfoStorageProvider) {
    return new BasketManager_Factory(basketInteractorProvider, preferencesProvider, seatInfoStorageProvider);
  }

  /**
   * Bypasses the providers; the caller must supply all three dependencies in constructor order.
   */
  public static BasketManager newBasketManager(BasketV3Interactor basketInteractor,
      Preferences preferences, SeatInfoStorage seatInfoStorage) {
    return new BasketManager(basketInteractor, preferences, seatInfoStorage);
  }
}
