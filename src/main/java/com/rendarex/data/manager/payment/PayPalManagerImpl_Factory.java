/*
 * Dagger factory that builds the PayPal manager from a PayPal interactor provider. It keeps only
 * the provider, so each get asks for an interactor and constructs a new manager around it.
 */
package com.rendarex.data.manager.payment;

import com.rendarex.data.interactor.payment.PayPalInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PayPalManagerImpl_Factory implements Factory<PayPalManagerImpl> {
  private final Provider<PayPalInteractor> interactorProvider;

  public PayPalManagerImpl_Factory(Provider<PayPalInteractor> interactorProvider) {
    this.interactorProvider = interactorProvider;
  }

  public static PayPalManagerImpl_Factory create(Provider<PayPalInteractor> interactorProvider) {
    return new PayPalManagerImpl_Factory(interactorProvider);
  }

  /**
   * Builds from an interactor the caller already has, without going through the provider.
   */
  public static PayPalManagerImpl newPayPalManagerImpl(PayPalInteractor interactor) {
    return new PayPalManagerImpl(interactor);
  }

  public static PayPalManagerImpl provideInstance(Provider<PayPalInteractor> interactorProvider) {
    // The interactor comes from the provider on each call, so sharing depends on the provider's
    // scope.
    return new PayPalManagerImpl(interactorProvider.get());
  }

  @Override
  public PayPalManagerImpl get() {
    return provideInstance(interactorProvider);
  }
}
