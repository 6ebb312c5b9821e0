/*
 * Dagger Factory that builds OfferInteractorImpl from a Provider of OfferRepository. get() routes
 * through provideInstance and keeps no instance, so each get() constructs a new interactor. The
 * static newOfferInteractorImpl skips the provider for callers holding a repository.
 */
package com.rendarex.data.interactor.offer;

import com.rendarex.data.repository.offer.OfferRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OfferInteractorImpl_Factory implements Factory<OfferInteractorImpl> {
  private final Provider<OfferRepository> offerRepositoryProvider;

  public OfferInteractorImpl_Factory(Provider<OfferRepository> offerRepositoryProvider) {
    this.offerRepositoryProvider = offerRepositoryProvider;
  }

  @Override
  public OfferInteractorImpl get() {
    return provideInstance(offerRepositoryProvider);
  }

  public static OfferInteractorImpl_Factory create(
      Provider<OfferRepository> offerRepositoryProvider) {
    return new OfferInteractorImpl_Factory(offerRepositoryProvider);
  }

  public static OfferInteractorImpl provideInstance(
      Provider<OfferRepository> offerRepositoryProvider) {
    // The provider is queried once per call, so the interactor owns whichever repository the
    // provider returns right then.
    return new OfferInteractorImpl(offerRepositoryProvider.get());
  }

  public static OfferInteractorImpl newOfferInteractorImpl(OfferRepository offerRepository) {
    return new OfferInteractorImpl(offerRepository);
  }
}
