/*
 * Sets the apiService field on an already constructed DefaultPushInteractor, reading a fresh value
 * from a Provider each time injectMembers runs.
 */
package com.rendarex.data.interactor.push;

import com.rendarex.data.client.RendaRexApiServiceV3;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DefaultPushInteractor_MembersInjector implements MembersInjector<DefaultPushInteractor> {
  private final Provider<RendaRexApiServiceV3> apiServiceProvider;

  public DefaultPushInteractor_MembersInjector(Provider<RendaRexApiServiceV3> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public void injectMembers(DefaultPushInteractor instance) {
    injectRendaRexApiServiceV3(instance, apiServiceProvider.get());
  }

  public static MembersInjector<DefaultPushInteractor> create(Provider<RendaRexApiServiceV3> apiServiceProvider) {
    return new DefaultPushInteractor_MembersInjector(apiServiceProvider);
  }

  /**
   * Assigns the package-visible field directly, which works because this class shares the package
   * of DefaultPushInteractor; calling it again replaces the earlier service.
   */
  public static void injectRendaRexApiServiceV3(DefaultPushInteractor instance,
      RendaRexApiServiceV3 rendaRexApiServiceV3) {
    instance.apiService = rendaRexApiServiceV3;
  }
}
