/*
 * Contract for PayPal payments via Braintree: requesting a token response and charging with a
 * ChargeBody through a plain or a V3 call.
 */
package com.rendarex.data.interactor.payment;

import com.rendarex.data.client.model.v2.body.ChargeBody;
import com.rendarex.data.client.model.v2.response.EphemeralKeyResponseBraintree;
import com.rendarex.data.client.model.v2.response.StandardResponse;

import io.reactivex.Single;
public interface PayPalInteractor {

    Single<EphemeralKeyResponseBraintree> requestPayPalToken();

    Single<StandardResponse> chargeWithPayPalMethod(ChargeBody body);

    Single<StandardResponse> chargeWithPayPalMethodV3(ChargeBody body);
}
