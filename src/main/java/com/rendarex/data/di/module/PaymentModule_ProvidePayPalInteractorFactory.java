/*
 * Supplies PayPalInteractor objects by resolving the RendaRexApiServiceV3 provider on each get()
 * and handing the service to PaymentModule.providePayPalInteractor. The call goes through
 * provideInstance and proxyProvidePayPalInteractor, both static, so the same construction can run
 * without a factory instance. No result is cached between calls.
 */
package com.rendarex.data.di.module;

import com.rendarex.data.client.RendaRexApiServiceV3;
import com.rendarex.data.interactor.payment.PayPalInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Uses the static PaymentModule.providePayPalInteractor, which needs only the
 * RendaRexApiServiceV3. No module instance is stored.
 */
public final class PaymentModule_ProvidePayPalInteractorFactory implements Factory<PayPalInteractor> {
  private final Provider<RendaRexApiServiceV3> apiServiceProvider;

  public PaymentModule_ProvidePayPalInteractorFactory(
      Provider<RendaRexApiServiceV3> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  public static PaymentModule_ProvidePayPalInteractorFactory create(
      Provider<RendaRexApiServiceV3> apiServiceProvider) {
    return new PaymentModule_ProvidePayPalInteractorFactory(apiServiceProvider);
  }

  public static PayPalInteractor provideInstance(
      Provider<RendaRexApiServiceV3> apiServiceProvider) {
    // The API service is fetched before the module call, so a provider failure leaves the module
    // untouched.
    return proxyProvidePayPalInteractor(apiServiceProvider.get());
  }

  public static PayPalInteractor proxyProvidePayPalInteractor(
      RendaRexApiServiceV3 apiService) {
    // checkNotNull returns the interactor unchanged, or throws NullPointerException with this
    // message when the module yields null.
    return Preconditions.checkNotNull(PaymentModule.providePayPalInteractor(apiService), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public PayPalInteractor get() {
    return provideInstance(apiServiceProvider);
  }
}
