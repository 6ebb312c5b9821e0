/*
 * Dagger factory that builds the payment manager implementation around a Stripe interactor
 * obtained from a provider. It stores only that provider, and each get creates a fresh manager.
 */
package com.rendarex.data.manager.payment;

import com.rendarex.data.interactor.payment.StripeInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PaymentManagerImpl_Factory implements Factory<PaymentManagerImpl> {
  private final Provider<StripeInteractor> interactorProvider;

  public PaymentManagerImpl_Factory(Provider<StripeInteractor> interactorProvider) {
    this.interactorProvider = interactorProvider;
  }

  public static PaymentManagerImpl_Factory create(Provider<StripeInteractor> interactorProvider) {
    return new PaymentManagerImpl_Factory(interactorProvider);
  }

  /**
   * Builds from an interactor passed in by the caller, so no provider lookup happens.
   */
  public static PaymentManagerImpl newPaymentManagerImpl(StripeInteractor interactor) {
    return new PaymentManagerImpl(interactor);
  }

  public static PaymentManagerImpl provideInstance(Provider<StripeInteractor> interactorProvider) {
    // Asks the provider for an interactor on every call, so instances share an interactor only if
    // the provider does.
    return new PaymentManagerImpl(interactorProvider.get());
  }

  @Override
  public PaymentManagerImpl get() {
    return provideInstance(interactorProvider);
  }
}
