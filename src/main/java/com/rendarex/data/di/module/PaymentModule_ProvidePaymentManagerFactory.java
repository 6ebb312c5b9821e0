/*
 * Supplies a PaymentManager built by the static PaymentModule.providePaymentManager from a
 * StripeInteractor. get() calls provideInstance, which resolves the interactor provider, and then
 * proxyProvidePaymentManager, which invokes the module. The interactor provider is the only state,
 * and every get() queries it and calls the module anew.
 */
package com.rendarex.data.di.module;

import com.rendarex.data.interactor.payment.StripeInteractor;
import com.rendarex.data.manager.payment.PaymentManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PaymentModule_ProvidePaymentManagerFactory implements Factory<PaymentManager> {
  private final Provider<StripeInteractor> interactorProvider;

  public PaymentModule_ProvidePaymentManagerFactory(Provider<StripeInteractor> interactorProvider) {
    this.interactorProvider = interactorProvider;
  }

  public static PaymentModule_ProvidePaymentManagerFactory create(
      Provider<StripeInteractor> interactorProvider) {
    return new PaymentModule_ProvidePaymentManagerFactory(interactorProvider);
  }

  public static PaymentManager provideInstance(Provider<StripeInteractor> interactorProvider) {
    return proxyProvidePaymentManager(interactorProvider.get());
  }

  public static PaymentManager proxyProvidePaymentManager(StripeInteractor interactor) {
    // If the module returns null, checkNotNull throws NullPointerException with this message
    // rather than passing null on.
    return Preconditions.checkNotNull(PaymentModule.providePaymentManager(interactor), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public PaymentManager get() {
    return provideInstance(interactorProvider);
  }
}
