/*
 * Supplies a StripeLibraryManager by fetching a Stripe object from its provider and passing it to
 * the static PaymentModule.provideStripeLibraryManager. get() runs provideInstance and then
 * proxyProvideStripeLibraryManager, which calls the module and throws NullPointerException on a
 * null result. Each get() asks the Stripe provider again and calls the module again.
 */
package com.rendarex.data.di.module;

import com.rendarex.data.manager.payment.StripeLibraryManager;
import com.stripe.android.Stripe;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PaymentModule_ProvideStripeLibraryManagerFactory implements Factory<StripeLibraryManager> {
  private final Provider<Stripe> stripeProvider;

  public PaymentModule_ProvideStripeLibraryManagerFactory(Provider<Stripe> stripeProvider) {
    this.stripeProvider = stripeProvider;
  }

  public static PaymentModule_ProvideStripeLibraryManagerFactory create(
      Provider<Stripe> stripeProvider) {
    return new PaymentModule_ProvideStripeLibraryManagerFactory(stripeProvider);
  }

  public static StripeLibraryManager provideInstance(Provider<Stripe> stripeProvider) {
    // The Stripe provider is resolved before the module call, so a failure there leaves the module
    // untouched.
    return proxyProvideStripeLibraryManager(stripeProvider.get());
  }

  public static StripeLibraryManager proxyProvideStripeLibraryManager(Stripe stripe) {
    return Preconditions.checkNotNull(PaymentModule.provideStripeLibraryManager(stripe), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public StripeLibraryManager get() {
    return provideInstance(stripeProvider);
  }
}
