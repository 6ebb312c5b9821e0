/*
 * Supplies a PayPalManager by obtaining a PayPalInteractor from its provider and passing it to the
 * static PaymentModule.providePayPalManager. get() runs provideInstance and then
 * proxyProvidePayPalManager, which calls the module and rejects null. Each get() asks the
 * interactor provider again, so whether managers share an interactor depends on that provider.
 */
package com.rendarex.data.di.module;

import com.rendarex.data.interactor.payment.PayPalInteractor;
import com.rendarex.data.manager.payment.PayPalManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PaymentModule_ProvidePayPalManagerFactory implements Factory<PayPalManager> {
  private final Provider<PayPalInteractor> interactorProvider;

  public PaymentModule_ProvidePayPalManagerFactory(Provider<PayPalInteractor> interactorProvider) {
    this.interactorProvider = interactorProvider;
  }

  public static PaymentModule_ProvidePayPalManagerFactory create(
      Provider<PayPalInteractor> interactorProvider) {
    return new PaymentModule_ProvidePayPalManagerFactory(interactorProvider);
  }

  public static PayPalManager provideInstance(Provider<PayPalInteractor> interactorProvider) {
    return proxyProvidePayPalManager(interactorProvider.get());
  }

  public static PayPalManager proxyProvidePayPalManager(PayPalInteractor interactor) {
    // A null result throws NullPointerException carrying this message.
    return Preconditions.checkNotNull(PaymentModule.providePayPalManager(interactor), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public PayPalManager get() {
    return provideInstance(interactorProvider);
  }
}
