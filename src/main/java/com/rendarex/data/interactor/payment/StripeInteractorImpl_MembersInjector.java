/*
 * Dagger MembersInjector that fills the stripeRepository and context fields of an already
 * constructed StripeInteractorImpl. injectMembers resolves both providers and assigns the
 * repository first, then the context. The static helpers set one field directly, which requires
 * both fields to be non-private and visible within this package. Until injection runs, both fields
 * hold their defaults.
 */
package com.rendarex.data.interactor.payment;

import android.content.Context;

import com.rendarex.data.repository.payment.StripeRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StripeInteractorImpl_MembersInjector implements MembersInjector<StripeInteractorImpl> {
  private final Provider<StripeRepository> stripeRepositoryProvider;

  private final Provider<Context> contextProvider;

  public StripeInteractorImpl_MembersInjector(
      Provider<StripeRepository> stripeRepositoryProvider, Provider<Context> contextProvider) {
    this.stripeRepositoryProvider = stripeRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<StripeInteractorImpl> create(
      Provider<StripeRepository> stripeRepositoryProvider, Provider<Context> contextProvider) {
    return new StripeInteractorImpl_MembersInjector(stripeRepositoryProvider, contextProvider);
  }

  @Override
  public void injectMembers(StripeInteractorImpl instance) {
    // Each call resolves the providers again, so injecting twice can replace both fields with new
    // instances.
    injectStripeRepository(instance, stripeRepositoryProvider.get());
    injectContext(instance, contextProvider.get());
  }

  public static void injectStripeRepository(
      StripeInteractorImpl instance, StripeRepository stripeRepository) {
    // Plain field assignment with no check, so a null from the provider is stored as is.
    instance.stripeRepository = stripeRepository;
  }

  public static void injectContext(StripeInteractorImpl instance, Context context) {
    instance.context = context;
  }
}
