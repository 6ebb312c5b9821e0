/*
 * Sets the payment manager field on a Stripe manager that has already been built. The factory
 * calls the static injector directly, while injectMembers pulls a value from this class's own
 * provider.
 */
package com.rendarex.data.manager.payment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StripeManagerImpl_MembersInjector
    implements MembersInjector<StripeManagerImpl> {
  private final Provider<PaymentManager> paymentManagerProvider;

  public StripeManagerImpl_MembersInjector(Provider<PaymentManager> paymentManagerProvider) {
    this.paymentManagerProvider = paymentManagerProvider;
  }

  public static MembersInjector<StripeManagerImpl> create(Provider<PaymentManager> paymentManagerProvider) {
    return new StripeManagerImpl_MembersInjector(paymentManagerProvider);
  }

  public static void injectPaymentManager(StripeManagerImpl instance, PaymentManager paymentManager) {
    // This direct assignment compiles only because the field is visible within this package.
    instance.paymentManager = paymentManager;
  }

  public void injectMembers(StripeManagerImpl instance) {
    // Each injection asks the provider for a payment manager.
    injectPaymentManager(instance, paymentManagerProvider.get());
  }
}
