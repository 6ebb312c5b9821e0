/*
 * Supplies StripeInteractor objects from the no-argument PaymentModule.provideStripeInteractor, so
 * the factory has no dependencies and no fields beyond one shared instance.
 */
package com.rendarex.data.di.module;

import com.rendarex.data.interactor.payment.StripeInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PaymentModule_ProvideStripeInteractorFactory implements Factory<StripeInteractor> {
  /**
   * The factory holds no state, so every caller of create() gets this same object, yet each get()
   * still calls the module anew.
   */
  private static final PaymentModule_ProvideStripeInteractorFactory instance = new PaymentModule_ProvideStripeInteractorFactory();

  public static PaymentModule_ProvideStripeInteractorFactory create() {
    return instance;
  }

  public static StripeInteractor provideInstance() {
    return proxyProvideStripeInteractor();
  }

  public static StripeInteractor proxyProvideStripeInteractor() {
    return Preconditions.checkNotNull(PaymentModule.provideStripeInteractor(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public StripeInteractor get() {
    return provideInstance();
  }
}
