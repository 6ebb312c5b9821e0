/*
 * Provides a UserInteractor by resolving a UserRepository and calling
 * BasketModule.provideUserInteractor on the stored module. Each get() repeats both the lookup and
 * the module call. proxyProvideUserInteractor turns a null interactor into a NullPointerException.
 */
package com.rendarex.data.di.module;

import com.rendarex.data.interactor.user.UserInteractor;
import com.rendarex.data.repository.user.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BasketModule_ProvideUserInteractorFactory implements Factory<UserInteractor> {
  private final BasketModule module;

  private final Provider<UserRepository> userRepositoryProvider;

  public BasketModule_ProvideUserInteractorFactory(
      BasketModule module, Provider<UserRepository> userRepositoryProvider) {
    this.module = module;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public UserInteractor get() {
    return provideInstance(module, userRepositoryProvider);
  }

  /**
   * Creates a new factory on every call and keeps the module and provider exactly as given.
   */
  public static BasketModule_ProvideUserInteractorFactory create(
      BasketModule module, Provider<UserRepository> userRepositoryProvider) {
    return new BasketModule_ProvideUserInteractorFactory(module, userRepositoryProvider);
  }

  public static UserInteractor provideInstance(
      BasketModule module, Provider<UserRepository> userRepositoryProvider) {
    return proxyProvideUserInteractor(module, userRepositoryProvider.get());
  }

  public static UserInteractor proxyProvideUserInteractor(
      BasketModule instance, UserRepository userRepository) {
    // Throws NullPointerException with this message when the module method returns null.
    return Preconditions.checkNotNull(
        instance.provideUserInteractor(userRepository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
