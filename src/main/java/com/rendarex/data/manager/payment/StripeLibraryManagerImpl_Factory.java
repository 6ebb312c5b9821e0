/*
 * Dagger factory that builds the Stripe library manager around a Stripe instance taken from a
 * provider. Each get queries the provider and returns a new manager.
 */
package com.rendarex.data.manager.payment;

import com.stripe.android.Stripe;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class StripeLibraryManagerImpl_Factory implements Factory<StripeLibraryManagerImpl> {
  private final Provider<Stripe> stripeProvider;

  public StripeLibraryManagerImpl_Factory(Provider<Stripe> stripeProvider) {
    this.stripeProvider = stripeProvider;
  }

  public static StripeLibraryManagerImpl_Factory create(Provider<Stripe> stripeProvider) {
    return new StripeLibraryManagerImpl_Factory(stripeProvider);
  }

  /**
   * Builds from a Stripe instance the caller already holds and skips the provider.
   */
  public static StripeLibraryManagerImpl newStripeLibraryManagerImpl(Stripe stripe) {
    return new StripeLibraryManagerImpl(stripe);
  }

  public static StripeLibraryManagerImpl provideInstance(Provider<Stripe> stripeProvider) {
    // The provider is queried per call, so managers share one Stripe instance only if the provider
    // returns the same one.
    return new StripeLibraryManagerImpl(stripeProvider.get());
  }

  @Override
  public StripeLibraryManagerImpl get() {
    return provideInstance(stripeProvider);
  }
}
