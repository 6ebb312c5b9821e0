/*
 * Supplies a BasketInteractor by resolving a DatabaseHelper and a Preferences from their providers
 * and passing both to BasketModule.provideOldBasketInteractor. get() delegates to the static
 * provideInstance, which pulls each dependency at call time, and then to
 * proxyProvideOldBasketInteractor, which rejects a null result. Every get() call fetches the
 * dependencies and calls the module again, and nothing here caches the interactor, so any reuse of
 * one instance depends on the providers and the module method.
 */
package com.rendarex.data.di.module;

import com.rendarex.data.database.DatabaseHelper;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.interactor.basket.BasketInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BasketModule_ProvideOldBasketInteractorFactory
    implements Factory<BasketInteractor> {
  /**
   * Module object whose instance method builds the interactor. Each get() calls this same stored
   * object.
   */
  private final BasketModule module;

  private final Provider<DatabaseHelper> databaseHelperProvider;

  private final Provider<Preferences> preferencesProvider;

  public BasketModule_ProvideOldBasketInteractorFactory(
      BasketModule module,
      Provider<DatabaseHelper> databaseHelperProvider,
      Provider<Preferences> preferencesProvider) {
    this.module = module;
    this.databaseHelperProvider = databaseHelperProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public BasketInteractor get() {
    return provideInstance(module, databaseHelperProvider, preferencesProvider);
  }

  public static BasketModule_ProvideOldBasketInteractorFactory create(
      BasketModule module,
      Provider<DatabaseHelper> databaseHelperProvider,
      Provider<Preferences> preferencesProvider) {
    return new BasketModule_ProvideOldBasketInteractorFactory(
        module, databaseHelperProvider, preferencesProvider);
  }

  /**
   * Dependencies are fetched in argument order, the database helper before the preferences, and
   * only when an interactor is requested.
   */
  public static BasketInteractor provideInstance(
      BasketModule module,
      Provider<DatabaseHelper> databaseHelperProvider,
      Provider<Preferences> preferencesProvider) {
    return proxyProvideOldBasketInteractor(
        module, databaseHelperProvider.get(), preferencesProvider.get());
  }

  public static BasketInteractor proxyProvideOldBasketInteractor(
      BasketModule instance, DatabaseHelper databaseHelper, Preferences preferences) {
    // A null from the module method becomes a NullPointerException carrying this message, so null
    // is never injected downstream.
    return Preconditions.checkNotNull(
        instance.provideOldBasketInteractor(databaseHelper, preferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
