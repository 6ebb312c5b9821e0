/*
 * Contract for managing Stripe payment sources: posting and deleting sources, charging a card
 * through a payment intent, reading the default source or card, and tracking a temporary
 * selection. Posting, charging and deleting report their outcomes through success and failure
 * callbacks instead of return values.
 */
package com.rendarex.data.manager.payment;

import com.rendarex.data.client.model.v2.response.IntentPaymentResponse;
import com.rendarex.data.client.model.v2.response.PaymentSource;
import com.rendarex.data.client.model.v2.response.StandardResponse;
import com.rendarex.data.util.Optional;
import com.stripe.android.model.Source;

import io.reactivex.subjects.BehaviorSubject;
import java.math.BigDecimal;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The temporary selection sits in a BehaviorSubject, so each new subscriber at once receives the
 * latest value. Wrapping it in Optional lets the subject hold a no-selection state as a value.
 */
public interface StripeManager {
    // Posts a payment source
    void postSource(Source source,
                    Function1<? super PaymentSource, Unit> onSuccess,
                    Function1<? super Throwable, Unit> onFailure);
    // Charges a card
    void chargeCard(String paymentIntent,
                    int pin,
                    BigDecimal amount,
                    Function1<? super IntentPaymentResponse, Unit> onSuccess,
                    Function1<? super Throwable, Unit> onFailure);
    // Default payment source
    PaymentSource getDefaultPaymentSource();

    /**
     * Returned directly, like getDefaultPaymentSource, rather than through callbacks.
     */
    PaymentSource getDefaultCard();
    // Sets the temporary payment source
    void setTemporarySource(PaymentSource selectedPaymentMethodId);
    // Subject holding the temporary payment method
    BehaviorSubject<Optional<PaymentSource>> getTemporaryPaymentMethod();
    // Deletes a payment source
    void deletePaymentSource(String selectedPaymentMethodId,
                             Function1<? super StandardResponse, Unit> onSuccess,
                             Function1<? super Throwable, Unit> onFailure);
}
