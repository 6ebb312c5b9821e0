/*
 * Dagger factory for the Stripe manager that mixes two kinds of injection. The interactor and
 * preferences are passed to the constructor, while the payment manager is set afterwards through
 * the members injector. Each get builds a new instance and injects it before returning.
 */
package com.rendarex.data.manager.payment;

import com.rendarex.data.helper.Preferences;
import com.rendarex.data.interactor.payment.StripeInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StripeManagerImpl_Factory implements Factory<StripeManagerImpl> {
  private final Provider<StripeInteractor> interactorProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<PaymentManager> paymentManagerProvider;

  public StripeManagerImpl_Factory(Provider<StripeInteractor> interactorProvider,
      Provider<Preferences> preferencesProvider, Provider<PaymentManager> paymentManagerProvider) {
    this.interactorProvider = interactorProvider;
    this.preferencesProvider = preferencesProvider;
    this.paymentManagerProvider = paymentManagerProvider;
  }

  public static StripeManagerImpl_Factory create(Provider<StripeInteractor> interactorProvider,
      Provider<Preferences> preferencesProvider, Provider<PaymentManager> paymentManagerProvider) {
    return new StripeManagerImpl_Factory(interactorProvider, preferencesProvider, paymentManagerProvider);
  }

  /**
   * Fills only the constructor arguments, so an instance built here has no payment manager until
   * injectPaymentManager is called on it.
   */
  public static StripeManagerImpl newStripeManagerImpl(StripeInteractor interactor,
      Preferences preferences) {
    return new StripeManagerImpl(interactor, preferences);
  }

  public static StripeManagerImpl provideInstance(Provider<StripeInteractor> interactorProvider,
      Provider<Preferences> preferencesProvider, Provider<PaymentManager> paymentManagerProvider) {
    // Providers are queried in this order: interactor, preferences, then the payment manager on
    // the next line.
    StripeManagerImpl instance = new StripeManagerImpl(interactorProvider.get(), preferencesProvider.get());
    // Has to run after construction because it writes a field on the built instance. Skipping it
    // leaves that field as the constructor left it.
    StripeManagerImpl_MembersInjector.injectPaymentManager(instance, paymentManagerProvider.get());
    return instance;
  }

  @Override
  public StripeManagerImpl get() {
    return provideInstance(interactorProvider, preferencesProvider, paymentManagerProvider);
  }
}
