/*
 * Dagger Factory that builds MenusInteractorImpl from a Provider of MenusRepository. get()
 * delegates to provideInstance, and nothing is cached here, so every get() returns a new
 * interactor. newMenusInteractorImpl builds one from a repository the caller already holds.
 */
package com.rendarex.data.interactor.menus;

import com.rendarex.data.repository.menus.MenusRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MenusInteractorImpl_Factory implements Factory<MenusInteractorImpl> {
  private final Provider<MenusRepository> menusRepositoryProvider;

  public MenusInteractorImpl_Factory(Provider<MenusRepository> menusRepositoryProvider) {
    this.menusRepositoryProvider = menusRepositoryProvider;
  }

  @Override
  public MenusInteractorImpl get() {
    return provideInstance(menusRepositoryProvider);
  }

  public static MenusInteractorImpl_Factory create(Provider<MenusRepository> menusRepositoryProvider) {
    return new MenusInteractorImpl_Factory(menusRepositoryProvider);
  }

  public static MenusInteractorImpl provideInstance(
      Provider<MenusRepository> menusRepositoryProvider) {
    // The provider is asked for a repository on each call, so each interactor gets whatever the
    // provider hands out at that moment.
    return new MenusInteractorImpl(menusRepositoryProvider.get());
  }

  public static MenusInteractorImpl newMenusInteractorImpl(MenusRepository menusRepository) {
    return new MenusInteractorImpl(menusRepository);
  }
}
