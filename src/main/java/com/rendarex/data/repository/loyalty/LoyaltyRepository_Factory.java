/*
 * Supplies LoyaltyRepository instances from providers of the older api service and preferences.
 * get() and provideInstance resolve both providers on each call and pass the values to the
 * constructor, api service first; create builds the factory and newLoyaltyRepository takes already
 * resolved values.
 */
package com.rendarex.data.repository.loyalty;

import com.rendarex.data.client.RendaRexApiService;
import com.rendarex.data.helper.Preferences;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for LoyaltyRepository. It uses the older RendaRexApiService binding, not V3, so
 * the two api services must both be bound in the graph.
 */
public final class LoyaltyRepository_Factory implements Factory<LoyaltyRepository> {
  private final Provider<RendaRexApiService> apiServiceProvider;

  private final Provider<Preferences> preferencesProvider;

  public LoyaltyRepository_Factory(Provider<RendaRexApiService> apiServiceProvider,
      Provider<Preferences> preferencesProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public LoyaltyRepository get() {
    return provideInstance(apiServiceProvider, preferencesProvider);
  }

  public static LoyaltyRepository_Factory create(Provider<RendaRexApiService> apiServiceProvider,
      Provider<Preferences> preferencesProvider) {
    return new LoyaltyRepository_Factory(apiServiceProvider, preferencesProvider);
  }

  public static LoyaltyRepository provideInstance(
      Provider<RendaRexApiService> apiServiceProvider,
      Provider<Preferences> preferencesProvider) {
    // A new LoyaltyRepository per call; the ids it takes from preferences are read later, when
    // each loyalty group request is built, not at construction.
    return new LoyaltyRepository(apiServiceProvider.get(), preferencesProvider.get());
  }

  public static LoyaltyRepository newLoyaltyRepository(RendaRexApiService apiService,
      Preferences preferences) {
    // Argument order mirrors the constructor: api service, then preferences.
    return new LoyaltyRepository(apiService, preferences);
  }
}
