/*
 * Builds a ProductInteractor by passing a ProductRepository to
 * OfferModule.provideProductInteractor. The chain runs from get() to provideInstance to
 * proxyProvideProductInteractor, and the last two are static, so they can be called without a
 * factory instance. The repository provider is asked again on every get(), and nothing here keeps
 * the result.
 */
package com.rendarex.data.di.module;

import com.rendarex.data.interactor.product.ProductInteractor;
import com.rendarex.data.repository.product.ProductRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OfferModule_ProvideProductInteractorFactory implements Factory<ProductInteractor> {
  private final OfferModule module;

  private final Provider<ProductRepository> repositoryProvider;

  public OfferModule_ProvideProductInteractorFactory(OfferModule module,
      Provider<ProductRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  public static OfferModule_ProvideProductInteractorFactory create(OfferModule module,
      Provider<ProductRepository> repositoryProvider) {
    return new OfferModule_ProvideProductInteractorFactory(module, repositoryProvider);
  }

  public static ProductInteractor provideInstance(OfferModule module,
                                                  Provider<ProductRepository> repositoryProvider) {
    // The repository is resolved before the module method runs, so a failure in that provider
    // stops construction before OfferModule is touched.
    return proxyProvideProductInteractor(module, repositoryProvider.get());
  }

  public static ProductInteractor proxyProvideProductInteractor(OfferModule instance,
                                                                ProductRepository repository) {
    return Preconditions.checkNotNull(instance.provideProductInteractor(repository), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ProductInteractor get() {
    return provideInstance(module, repositoryProvider);
  }
}
