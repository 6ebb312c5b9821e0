/*
 * Contract for card payments through Stripe. It lists and streams saved payment sources, adds and
 * deletes them, creates and confirms payment intents in plain and V3 forms, and charges a saved
 * source. Results come as Flowable for source reads and as Single for one-shot requests.
 */
package com.rendarex.data.interactor.payment;

import com.rendarex.data.client.model.v2.response.IntentPaymentResponse;
import com.rendarex.data.client.model.v2.response.PaymentSource;
import com.rendarex.data.client.model.v2.response.StandardResponse;

import io.reactivex.Flowable;
import io.reactivex.Single;
import java.math.BigDecimal;
import java.util.ArrayList;

public interface StripeInteractor {

    /**
     * Emits whole lists, while getPaymentSource emits sources one at a time.
     */
    Flowable<ArrayList<PaymentSource>> getPaymentSources();

    Flowable<PaymentSource> getPaymentSource();

    Single<PaymentSource> postPaymentSource(String tokenZero, String razor);

    Single<StandardResponse> deletePaymentSource(String id);

    /**
     * Takes both an int amount and a BigDecimal totalAmount, as chargePaymentSource does.
     */
    Single<IntentPaymentResponse> createPaymentIntent(String currency, String stripeVersion, int amount, BigDecimal totalAmount);

    Single<IntentPaymentResponse> createPaymentIntentV3(String currency, String stripeVersion, int amount, BigDecimal totalAmount);

    /**
     * Identifies the order by a long, while the amount stays an int.
     */
    Single<StandardResponse> paymentIntentConfirmation(String paymentIntentId, int amount, long orderId);

    Single<StandardResponse> paymentIntentConfirmationV3(String paymentIntentId, int amount, long orderId);

    Single<StandardResponse> chargePaymentSource(String id, int amount, BigDecimal totalAmount);
}
