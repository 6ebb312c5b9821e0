/*
 * Builds BannerInteractorImpl for Dagger by passing a BannerRepository to its constructor. get
 * delegates to provideInstance, create wraps a repository provider in a factory, and
 * newBannerInteractorImpl takes a repository the caller already has.
 */
package com.rendarex.data.interactor.banner;

import com.rendarex.data.repository.banner.BannerRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BannerInteractorImpl_Factory implements Factory<BannerInteractorImpl> {
  private final Provider<BannerRepository> bannerRepositoryProvider;

  public BannerInteractorImpl_Factory(Provider<BannerRepository> bannerRepositoryProvider) {
    this.bannerRepositoryProvider = bannerRepositoryProvider;
  }

  @Override
  public BannerInteractorImpl get() {
    return provideInstance(bannerRepositoryProvider);
  }

  public static BannerInteractorImpl provideInstance(Provider<BannerRepository> bannerRepositoryProvider) {
    // The provider is asked on every call, so whether instances share one repository depends on
    // how that provider is scoped.
    return new BannerInteractorImpl(bannerRepositoryProvider.get());
  }

  public static BannerInteractorImpl_Factory create(
      Provider<BannerRepository> bannerRepositoryProvider) {
    return new BannerInteractorImpl_Factory(bannerRepositoryProvider);
  }

  public static BannerInteractorImpl newBannerInteractorImpl(BannerRepository bannerRepository) {
    return new BannerInteractorImpl(bannerRepository);
  }
}
