/*
 * Builds BasketInteractorImpl for Dagger by passing a DatabaseHelper and Preferences to its
 * constructor. get delegates to provideInstance, which takes one value from each provider for
 * every instance it builds. create wraps the two providers in a factory, and
 * newBasketInteractorImpl builds an instance from values the caller already holds.
 */
package com.rendarex.data.interactor.basket;

import com.rendarex.data.database.DatabaseHelper;
import com.rendarex.data.helper.Preferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BasketInteractorImpl_Factory implements Factory<BasketInteractorImpl> {
  private final Provider<DatabaseHelper> databaseHelperProvider;

  private final Provider<Preferences> preferencesProvider;

  public BasketInteractorImpl_Factory(
      Provider<DatabaseHelper> databaseHelperProvider,
      Provider<Preferences> preferencesProvider) {
    this.databaseHelperProvider = databaseHelperProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public BasketInteractorImpl get() {
    return provideInstance(databaseHelperProvider, preferencesProvider);
  }

  public static BasketInteractorImpl provideInstance(
      Provider<DatabaseHelper> databaseHelperProvider,
      Provider<Preferences> preferencesProvider) {
    // Both providers are asked on every call, so whether instances share a database helper or
    // preferences depends on how those providers are scoped.
    return new BasketInteractorImpl(databaseHelperProvider.get(), preferencesProvider.get());
  }

  public static BasketInteractorImpl_Factory create(
      Provider<DatabaseHelper> databaseHelperProvider,
      Provider<Preferences> preferencesProvider) {
    return new BasketInteractorImpl_Factory(databaseHelperProvider, preferencesProvider);
  }

  public static BasketInteractorImpl newBasketInteractorImpl(DatabaseHelper databaseHelper,
      Preferences preferences) {
    return new BasketInteractorImpl(databaseHelper, preferences);
  }
}
