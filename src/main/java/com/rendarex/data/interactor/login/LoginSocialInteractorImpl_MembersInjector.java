package com.rendarex.data.interactor.login;

import com.rendarex.data.client.RendaRexApiServiceV3;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects the one API service field of LoginSocialInteractorImpl. Each injectMembers call takes a
 * fresh value from the provider and writes it through the static setter.
 */
public final class LoginSocialInteractorImpl_MembersInjector implements MembersInjector<LoginSocialInteractorImpl> {
  private final Provider<RendaRexApiServiceV3> apiServiceProvider;

  public LoginSocialInteractorImpl_MembersInjector(Provider<RendaRexApiServiceV3> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public void injectMembers(LoginSocialInteractorImpl instance) {
    // The provider is asked on every call, so a repeated injection may swap in a different
    // service.
    injectRendaRexApiServiceV3(instance, apiServiceProvider.get());
  }

  public static MembersInjector<LoginSocialInteractorImpl> create(
      Provider<RendaRexApiServiceV3> apiServiceProvider) {
    return new LoginSocialInteractorImpl_MembersInjector(apiServiceProvider);
  }

  /**
   * Assigns the package-visible field directly, which lets code that already holds a service skip
   * the provider.
   */
  public static void injectRendaRexApiServiceV3(LoginSocialInteractorImpl instance,
      RendaRexApiServiceV3 rendaRexApiServiceV3) {
    instance.rendaRexApiServiceV3 = rendaRexApiServiceV3;
  }
}
