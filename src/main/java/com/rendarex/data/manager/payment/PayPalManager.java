/*
 * Contract for PayPal payments: getting a token for a purchase, charging through two endpoint
 * versions, and exposing a subject that publishes charge bodies.
 */
package com.rendarex.data.manager.payment;

import com.rendarex.data.client.model.PurchaseResponseCompat;
import com.rendarex.data.client.model.v2.body.ChargeBody;
import com.rendarex.data.client.model.v2.response.StandardResponse;

import io.reactivex.Completable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.Single;
import kotlin.jvm.functions.Function1;

public interface PayPalManager {
    /**
     * The function turns a string into a Braintree fragment. The Completable signals success or
     * failure and carries no value.
     */
    Completable requestPayPalToken(PurchaseResponseCompat purchaseResponse, Function1<? super String, ? extends com.braintreepayments.api.BraintreeFragment> function);

    Single<StandardResponse> chargePayPal(ChargeBody body);

    Single<StandardResponse> chargePayPalV3(ChargeBody body);

    /**
     * An RxJava PublishSubject delivers only the items emitted after a subscriber joins.
     */
    PublishSubject<ChargeBody> payPalSubject();
}
