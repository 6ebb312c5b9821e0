/*
 * Supplies a Stripe object from PaymentModule.provideStripe, fed by a Context provider. get()
 * resolves the Context through provideInstance and passes it to proxyProvideStripe, which calls
 * the static module method and throws NullPointerException if it returns null. Every get() repeats
 * this, so this class never reuses a Stripe object.
 */
package com.rendarex.data.di.module;

import android.content.Context;

import com.stripe.android.Stripe;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PaymentModule_ProvideStripeFactory implements Factory<Stripe> {
  private final Provider<Context> contextProvider;

  public PaymentModule_ProvideStripeFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static PaymentModule_ProvideStripeFactory create(Provider<Context> contextProvider) {
    return new PaymentModule_ProvideStripeFactory(contextProvider);
  }

  public static Stripe provideInstance(Provider<Context> contextProvider) {
    return proxyProvideStripe(contextProvider.get());
  }

  public static Stripe proxyProvideStripe(Context context) {
    return Preconditions.checkNotNull(PaymentModule.provideStripe(context), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Stripe get() {
    return provideInstance(contextProvider);
  }
}
