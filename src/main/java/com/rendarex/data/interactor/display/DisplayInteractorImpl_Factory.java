/*
 * Dagger factory that builds a DisplayInteractorImpl from a DisplayRepository provider. get() goes
 * through provideInstance, which takes one repository from the provider and passes it to the
 * constructor. create wraps a provider in a new factory. newDisplayInteractorImpl builds directly
 * from a repository the caller already holds.
 */
package com.rendarex.data.interactor.display;

import com.rendarex.data.repository.display.DisplayRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DisplayInteractorImpl_Factory implements Factory<DisplayInteractorImpl> {
  private final Provider<DisplayRepository> repositoryProvider;

  public DisplayInteractorImpl_Factory(Provider<DisplayRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public DisplayInteractorImpl get() {
    // Nothing is cached here, so every get() call returns a new DisplayInteractorImpl.
    return provideInstance(repositoryProvider);
  }

  public static DisplayInteractorImpl provideInstance(
      Provider<DisplayRepository> repositoryProvider) {
    return new DisplayInteractorImpl(repositoryProvider.get());
  }

  public static DisplayInteractorImpl_Factory create(Provider<DisplayRepository> repositoryProvider) {
    return new DisplayInteractorImpl_Factory(repositoryProvider);
  }

  public static DisplayInteractorImpl newDisplayInteractorImpl(DisplayRepository repository) {
    return new DisplayInteractorImpl(repository);
  }
}
