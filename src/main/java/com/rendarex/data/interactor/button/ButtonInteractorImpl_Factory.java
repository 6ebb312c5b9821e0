/*
 * Dagger factory that builds a ButtonInteractorImpl from a ButtonRepository. It can build through
 * the provider stored in get(), through static helpers that take a provider, or directly from a
 * repository already in hand.
 */
package com.rendarex.data.interactor.button;

import com.rendarex.data.repository.button.ButtonRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ButtonInteractorImpl_Factory implements Factory<ButtonInteractorImpl> {
  private final Provider<ButtonRepository> repositoryProvider;

  public ButtonInteractorImpl_Factory(Provider<ButtonRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ButtonInteractorImpl get() {
    return provideInstance(repositoryProvider);
  }

  public static ButtonInteractorImpl provideInstance(
      Provider<ButtonRepository> repositoryProvider) {
    // Each call asks the provider for a repository and constructs a new interactor, so the
    // provider's scope decides whether instances share one repository.
    return new ButtonInteractorImpl(repositoryProvider.get());
  }

  public static ButtonInteractorImpl_Factory create(
      Provider<ButtonRepository> repositoryProvider) {
    return new ButtonInteractorImpl_Factory(repositoryProvider);
  }

  public static ButtonInteractorImpl newButtonInteractorImpl(ButtonRepository repository) {
    return new ButtonInteractorImpl(repository);
  }
}
