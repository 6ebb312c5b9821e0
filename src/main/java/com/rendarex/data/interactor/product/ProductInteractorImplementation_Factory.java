/*
 * Builds ProductInteractorImplementation for the injection graph from a stored Provider of
 * ProductRepository, reading that provider only when an instance is requested.
 */
package com.rendarex.data.interactor.product;

import com.rendarex.data.repository.product.ProductRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProductInteractorImplementation_Factory implements Factory<ProductInteractorImplementation> {
  private final Provider<ProductRepository> repositoryProvider;

  /**
   * Only stores the provider; no repository is resolved here, so the factory can exist before the
   * repository is ready.
   */
  public ProductInteractorImplementation_Factory(Provider<ProductRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  /**
   * Delegates to the static builder so this path and direct static callers construct the
   * interactor the same way.
   */
  @Override
  public ProductInteractorImplementation get() {
    return provideInstance(repositoryProvider);
  }

  /**
   * Static, so it can build an interactor from any provider without a factory instance; a fresh
   * interactor results on every call.
   */
  public static ProductInteractorImplementation provideInstance(
      Provider<ProductRepository> repositoryProvider) {
    return new ProductInteractorImplementation(repositoryProvider.get());
  }

  public static ProductInteractorImplementation_Factory create(
      Provider<ProductRepository> repositoryProvider) {
    return new ProductInteractorImplementation_Factory(repositoryProvider);
  }

  /**
   * Takes an already resolved repository instead of a provider.
   */
  public static ProductInteractorImplementation newProductInteractorImplementation(
      ProductRepository repository) {
    return new ProductInteractorImplementation(repository);
  }
}
