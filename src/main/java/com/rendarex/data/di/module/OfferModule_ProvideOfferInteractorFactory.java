/*
 * Produces an OfferInteractor by passing an OfferRepository, resolved from its provider on each
 * request, to OfferModule.provideOfferInteractor on the stored module. The module method is an
 * instance method, so the module object is held alongside the provider.
 * proxyProvideOfferInteractor raises NullPointerException on a null result.
 */
package com.rendarex.data.di.module;

import com.rendarex.data.interactor.offer.OfferInteractor;
import com.rendarex.data.repository.offer.OfferRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OfferModule_ProvideOfferInteractorFactory
    implements Factory<OfferInteractor> {
  private final OfferModule module;

  private final Provider<OfferRepository> repositoryProvider;

  public OfferModule_ProvideOfferInteractorFactory(
      OfferModule module, Provider<OfferRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public OfferInteractor get() {
    return provideInstance(module, repositoryProvider);
  }

  /**
   * Stores the inputs only. Nothing is resolved until get() or provideInstance runs.
   */
  public static OfferModule_ProvideOfferInteractorFactory create(
      OfferModule module, Provider<OfferRepository> repositoryProvider) {
    return new OfferModule_ProvideOfferInteractorFactory(module, repositoryProvider);
  }

  public static OfferInteractor provideInstance(
      OfferModule module, Provider<OfferRepository> repositoryProvider) {
    return proxyProvideOfferInteractor(module, repositoryProvider.get());
  }

  public static OfferInteractor proxyProvideOfferInteractor(
      OfferModule instance, OfferRepository repository) {
    // A null interactor from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideOfferInteractor(repository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
