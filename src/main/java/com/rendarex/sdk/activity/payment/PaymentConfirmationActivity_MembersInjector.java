/*
 * Fills five fields of PaymentConfirmationActivity through Dagger's MembersInjector contract: an
 * OkHttp client, preferences, the AlriZa API service, the order interactor and the offer
 * interactor. injectMembers draws one value from each provider in that order and assigns it
 * straight to the field, so those fields must stay reachable from this package. The offer field is
 * typed OfferInteractorImpl while the order field uses OrderInteractor, so each binding must
 * supply exactly those types.
 */
package com.rendarex.sdk.activity.payment;

import com.rendarex.data.client.AlriZaApiService;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.interactor.offer.OfferInteractorImpl;
import com.rendarex.data.interactor.order.OrderInteractor;

import javax.inject.Provider;

import dagger.MembersInjector;
import okhttp3.OkHttpClient;

public final class PaymentConfirmationActivity_MembersInjector implements MembersInjector<PaymentConfirmationActivity> {
    /**
     * There is one provider per injected field, and each is asked once per injectMembers call.
     */
    private final Provider<OkHttpClient> okHttpClientProvider;

    private final Provider<Preferences> preferencesProvider;

    private final Provider<AlriZaApiService> alriZaApiServiceProvider;

    private final Provider<OrderInteractor> orderInteractorProvider;

    private final Provider<OfferInteractorImpl> offerInteractorProvider;

    public PaymentConfirmationActivity_MembersInjector(Provider<OkHttpClient> okHttpClientProvider,
            Provider<Preferences> preferencesProvider, Provider<AlriZaApiService> alriZaApiServiceProvider,
            Provider<OrderInteractor> orderInteractorProvider, Provider<OfferInteractorImpl> offerInteractorProvider) {
        this.okHttpClientProvider = okHttpClientProvider;
        this.preferencesProvider = preferencesProvider;
        this.alriZaApiServiceProvider = alriZaApiServiceProvider;
        this.orderInteractorProvider = orderInteractorProvider;
        this.offerInteractorProvider = offerInteractorProvider;
    }

    public static MembersInjector<PaymentConfirmationActivity> create(Provider<OkHttpClient> okHttpClientProvider,
            Provider<Preferences> preferencesProvider, Provider<AlriZaApiService> alriZaApiServiceProvider,
            Provider<OrderInteractor> orderInteractorProvider, Provider<OfferInteractorImpl> offerInteractorProvider) {
        return new PaymentConfirmationActivity_MembersInjector(okHttpClientProvider, preferencesProvider,
                alriZaApiServiceProvider, orderInteractorProvider, offerInteractorProvider);
    }

    @Override
    public void injectMembers(PaymentConfirmationActivity instance) {
        // Nothing here checks for null, so each field gets whatever its provider returns.
        injectOkHttpClient(instance, okHttpClientProvider.get());
        injectPreferences(instance, preferencesProvider.get());
        injectAlriZaApiService(instance, alriZaApiServiceProvider.get());
        injectOrderInteractor(instance, orderInteractorProvider.get());
        injectOfferInteractor(instance, offerInteractorProvider.get());
    }

    /**
     * Each static inject method is one assignment, usable by a caller that already holds the value
     * without going through providers.
     */
    public static void injectOkHttpClient(PaymentConfirmationActivity instance, OkHttpClient okHttpClient) {
        instance.okHttpClient = okHttpClient;
    }

    public static void injectPreferences(PaymentConfirmationActivity instance, Preferences preferences) {
        instance.preferences = preferences;
    }

    public static void injectAlriZaApiService(PaymentConfirmationActivity instance, AlriZaApiService alriZaApiService) {
        instance.alriZaApiService = alriZaApiService;
    }

    public static void injectOrderInteractor(PaymentConfirmationActivity instance, OrderInteractor orderInteractor) {
        instance.orderInteractor = orderInteractor;
    }

    public static void injectOfferInteractor(PaymentConfirmationActivity instance, OfferInteractorImpl offerInteractor) {
        instance.offerInteractor = offerInteractor;
    }
}
