/*
 * Supplies a StripeManager built by the static PaymentModule.provideStripeManager from a
 * StripeInteractor and Preferences. The constructor and create() store the two providers. get()
 * passes them to provideInstance, which resolves the interactor first and the preferences second,
 * and then to proxyProvideStripeManager, which calls the module and rejects null. Nothing is
 * cached, so each get() resolves both providers and calls the module again.
 */
package com.rendarex.data.di.module;

import com.rendarex.data.helper.Preferences;
import com.rendarex.data.interactor.payment.StripeInteractor;
import com.rendarex.data.manager.payment.StripeManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PaymentModule_ProvideStripeManagerFactory implements Factory<StripeManager> {
  private final Provider<StripeInteractor> interactorProvider;

  private final Provider<Preferences> preferencesProvider;

  public PaymentModule_ProvideStripeManagerFactory(Provider<StripeInteractor> interactorProvider,
      Provider<Preferences> preferencesProvider) {
    this.interactorProvider = interactorProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static PaymentModule_ProvideStripeManagerFactory create(
      Provider<StripeInteractor> interactorProvider, Provider<Preferences> preferencesProvider) {
    return new PaymentModule_ProvideStripeManagerFactory(interactorProvider, preferencesProvider);
  }

  public static StripeManager provideInstance(Provider<StripeInteractor> interactorProvider,
      Provider<Preferences> preferencesProvider) {
    return proxyProvideStripeManager(interactorProvider.get(), preferencesProvider.get());
  }

  public static StripeManager proxyProvideStripeManager(StripeInteractor interactor,
      Preferences preferences) {
    // A null from provideStripeManager makes checkNotNull throw NullPointerException with this
    // message.
    return Preconditions.checkNotNull(PaymentModule.provideStripeManager(interactor, preferences), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public StripeManager get() {
    return provideInstance(interactorProvider, preferencesProvider);
  }
}
