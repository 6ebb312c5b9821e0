/*
 * Dagger members injector that fills CheckoutManager's API service, payment manager and basket
 * interactor fields from their providers. create builds the injector from the three providers.
 * Each injectMembers call runs get once on each provider, in the order API service, payment
 * manager, basket interactor, and assigns the results through the static setters. Those setters
 * also let callers set a single field directly, which requires the fields to be accessible from
 * this package.
 */
package com.rendarex.sdk.util;

import com.rendarex.data.client.AlriZaApiService;
import com.rendarex.data.interactor.basket.BasketInteractor;
import com.rendarex.data.manager.payment.PaymentManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CheckoutManager_MembersInjector implements MembersInjector<CheckoutManager> {
  private final Provider<AlriZaApiService> alriZaApiServiceProvider;

  private final Provider<PaymentManager> paymentManagerProvider;

  private final Provider<BasketInteractor> mBasketInteractorProvider;

  public CheckoutManager_MembersInjector(
      Provider<AlriZaApiService> alriZaApiServiceProvider,
      Provider<PaymentManager> paymentManagerProvider,
      Provider<BasketInteractor> mBasketInteractorProvider) {
    this.alriZaApiServiceProvider = alriZaApiServiceProvider;
    this.paymentManagerProvider = paymentManagerProvider;
    this.mBasketInteractorProvider = mBasketInteractorProvider;
  }

  public static MembersInjector<CheckoutManager> create(
      Provider<AlriZaApiService> alriZaApiServiceProvider,
      Provider<PaymentManager> paymentManagerProvider,
      Provider<BasketInteractor> mBasketInteractorProvider) {
    return new CheckoutManager_MembersInjector(
        alriZaApiServiceProvider,
        paymentManagerProvider,
        mBasketInteractorProvider);
  }

  public static void injectAlriZaApiService(
      CheckoutManager instance, AlriZaApiService alriZaApiService) {
    instance.alriZaApiService = alriZaApiService;
  }

  public static void injectMBasketInteractor(
      CheckoutManager instance, BasketInteractor mBasketInteractor) {
    instance.mBasketInteractor = mBasketInteractor;
  }

  public static void injectPaymentManager(CheckoutManager instance, PaymentManager paymentManager) {
    instance.paymentManager = paymentManager;
  }

  /**
   * instance must be non-null; whether values are shared between calls depends on each provider's
   * own scoping.
   */
  @Override
  public void injectMembers(CheckoutManager instance) {
    injectAlriZaApiService(instance, alriZaApiServiceProvider.get());
    injectPaymentManager(instance, paymentManagerProvider.get());
    injectMBasketInteractor(instance, mBasketInteractorProvider.get());
  }
}
