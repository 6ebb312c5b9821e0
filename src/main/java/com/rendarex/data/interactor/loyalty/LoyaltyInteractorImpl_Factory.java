/*
 * Builds LoyaltyInteractorImpl instances for Dagger. It pulls a LoyaltyRepository from a provider
 * each time one is requested. The static helpers let callers build an instance from either a
 * provider or a repository they already hold.
 */
package com.rendarex.data.interactor.loyalty;

import com.rendarex.data.repository.loyalty.LoyaltyRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoyaltyInteractorImpl_Factory implements Factory<LoyaltyInteractorImpl> {
  private final Provider<LoyaltyRepository> repositoryProvider;

  public LoyaltyInteractorImpl_Factory(Provider<LoyaltyRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public LoyaltyInteractorImpl get() {
    // Each get() asks the provider again and builds a new interactor around whatever repository it
    // returns.
    return provideInstance(repositoryProvider);
  }

  public static LoyaltyInteractorImpl provideInstance(
      Provider<LoyaltyRepository> repositoryProvider) {
    return new LoyaltyInteractorImpl(repositoryProvider.get());
  }

  public static LoyaltyInteractorImpl_Factory create(
      Provider<LoyaltyRepository> repositoryProvider) {
    return new LoyaltyInteractorImpl_Factory(repositoryProvider);
  }

  /**
   * Bypasses the provider and wraps the given repository directly.
   */
  public static LoyaltyInteractorImpl newLoyaltyInteractorImpl(LoyaltyRepository repository) {
    return new LoyaltyInteractorImpl(repository);
  }
}
