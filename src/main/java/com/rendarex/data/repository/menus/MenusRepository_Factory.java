/*
 * Dagger factory for MenusRepository, with the V3 api service as its sole dependency. get() defers
 * to provideInstance, which resolves the provider and builds a new repository per call, and
 * newMenusRepository builds one from an api service that is already resolved.
 */
package com.rendarex.data.repository.menus;

import com.rendarex.data.client.RendaRexApiServiceV3;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MenusRepository_Factory implements Factory<MenusRepository> {
  private final Provider<RendaRexApiServiceV3> apiServiceProvider;

  public MenusRepository_Factory(Provider<RendaRexApiServiceV3> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public MenusRepository get() {
    return provideInstance(apiServiceProvider);
  }

  public static MenusRepository_Factory create(
      Provider<RendaRexApiServiceV3> apiServiceProvider) {
    // Only stores the provider; nothing is resolved until get() runs.
    return new MenusRepository_Factory(apiServiceProvider);
  }

  public static MenusRepository provideInstance(
      Provider<RendaRexApiServiceV3> apiServiceProvider) {
    return new MenusRepository(apiServiceProvider.get());
  }

  public static MenusRepository newMenusRepository(RendaRexApiServiceV3 apiService) {
    return new MenusRepository(apiService);
  }
}
