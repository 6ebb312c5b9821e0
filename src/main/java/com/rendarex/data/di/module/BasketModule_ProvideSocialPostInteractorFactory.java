/*
 * Builds a SocialPostInteractor by handing a SocialPostRepository, taken from its provider at
 * request time, to BasketModule.provideSocialPostInteractor. get() and the static provideInstance
 * share one path. Code that bypasses the factory instance therefore still goes through the same
 * null check in proxyProvideSocialPostInteractor.
 */
package com.rendarex.data.di.module;

import com.rendarex.data.interactor.socialPost.SocialPostInteractor;
import com.rendarex.data.repository.socialPost.SocialPostRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BasketModule_ProvideSocialPostInteractorFactory
    implements Factory<SocialPostInteractor> {
  private final BasketModule module;

  /**
   * Held as a provider rather than a ready repository, so the repository is not obtained until the
   * first get().
   */
  private final Provider<SocialPostRepository> socialPostRepositoryProvider;

  public BasketModule_ProvideSocialPostInteractorFactory(
      BasketModule module, Provider<SocialPostRepository> socialPostRepositoryProvider) {
    this.module = module;
    this.socialPostRepositoryProvider = socialPostRepositoryProvider;
  }

  @Override
  public SocialPostInteractor get() {
    return provideInstance(module, socialPostRepositoryProvider);
  }

  public static BasketModule_ProvideSocialPostInteractorFactory create(
      BasketModule module, Provider<SocialPostRepository> socialPostRepositoryProvider) {
    return new BasketModule_ProvideSocialPostInteractorFactory(
        module, socialPostRepositoryProvider);
  }

  public static SocialPostInteractor provideInstance(
      BasketModule module, Provider<SocialPostRepository> socialPostRepositoryProvider) {
    return proxyProvideSocialPostInteractor(module, socialPostRepositoryProvider.get());
  }

  /**
   * Takes already resolved arguments, so a caller that holds a repository can skip the provider. A
   * null from the module throws NullPointerException with the message below.
   */
  public static SocialPostInteractor proxyProvideSocialPostInteractor(
      BasketModule instance, SocialPostRepository socialPostRepository) {
    return Preconditions.checkNotNull(
        instance.provideSocialPostInteractor(socialPostRepository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
