package com.rendarex.data.interactor.payment;

import com.rendarex.data.client.model.v2.response.IntentPaymentResponse;
import com.rendarex.data.client.model.v2.response.PaymentSource;
import com.rendarex.data.client.model.v2.response.StandardResponse;

import io.reactivex.g;
import io.reactivex.x;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Stripe payment sources and payment intents, with V3 variants of the intent calls.
 */
public interface StripeInteractor {

    g<ArrayList<PaymentSource>> getPaymentSources();

    g<PaymentSource> getPaymentSource();

    x<PaymentSource> postPaymentSource(String tokenZero, String razor);

    x<StandardResponse> deletePaymentSource(String id);

    /**
     * Takes both an integer amount and a BigDecimal total, so callers must keep the two
     * consistent.
     */
    x<IntentPaymentResponse> createPaymentIntent(String currency, String stripeVersion, int amount, BigDecimal totalAmount);

    x<IntentPaymentResponse> createPaymentIntentV3(String currency, String stripeVersion, int amount, BigDecimal totalAmount);

    /**
     * Confirms an intent already created, tying it to an order id.
     */
    x<StandardResponse> paymentIntentConfirmation(String paymentIntentId, int amount, long orderId);

    x<StandardResponse> paymentIntentConfirmationV3(String paymentIntentId, int amount, long orderId);

    /**
     * Charges a saved source by id instead of going through a payment intent.
     */
    x<StandardResponse> chargePaymentSource(String id, int amount, BigDecimal totalAmount);
}
