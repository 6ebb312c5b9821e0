/*
 * Injects the one API service field of LoginSSOInteractorImpl. Each injectMembers call takes a
 * fresh value from the provider and writes it through the static setter.
 */
package com.rendarex.data.interactor.login;

import com.rendarex.data.client.RendaRexApiServiceV3;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginSSOInteractorImpl_MembersInjector implements MembersInjector<LoginSSOInteractorImpl> {
  private final Provider<RendaRexApiServiceV3> apiServiceProvider;

  public LoginSSOInteractorImpl_MembersInjector(Provider<RendaRexApiServiceV3> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public void injectMembers(LoginSSOInteractorImpl instance) {
    // The provider is asked on every call, so a repeated injection may swap in a different
    // service.
    injectRendaRexApiServiceV3(instance, apiServiceProvider.get());
  }

  public static MembersInjector<LoginSSOInteractorImpl> create(
      Provider<RendaRexApiServiceV3> apiServiceProvider) {
    return new LoginSSOInteractorImpl_MembersInjector(apiServiceProvider);
  }

  /**
   * Assigns the package-visible field directly, which lets code that already holds a service skip
   * the provider.
   */
  public static void injectRendaRexApiServiceV3(LoginSSOInteractorImpl instance,
      RendaRexApiServiceV3 rendaRexApiServiceV3) {
    instance.rendaRexApiServiceV3 = rendaRexApiServiceV3;
  }
}
