/*
 * Forwards PayPal payment calls to the v3 API service. One call fetches a Braintree ephemeral key
 * using a default-constructed gateway body, and two others post a charge body to the plain or V3
 * charge endpoint. No state is kept, and each method returns the service's Single unchanged.
 */
package com.rendarex.data.interactor.payment

import com.rendarex.data.client.RendaRexApiServiceV3
import com.rendarex.data.client.model.v2.body.ChargeBody
import com.rendarex.data.client.model.v2.response.EphemeralKeyResponseBraintree
import com.rendarex.data.client.model.v2.response.StandardResponse
import com.rendarex.data.model.PaymentGatewayBody

import io.reactivex.Single

class PayPalInteractorImpl(private val rendaRexApiServiceV3: RendaRexApiServiceV3) : PayPalInteractor {
    override fun requestPayPalToken(): Single<EphemeralKeyResponseBraintree> {
        return rendaRexApiServiceV3.createEphemeralKey(PaymentGatewayBody())
    }

    override fun chargeWithPayPalMethod(chargeBody: ChargeBody): Single<StandardResponse> {
        return rendaRexApiServiceV3.chargePaymentSource(chargeBody)
    }

    /**
     * Takes the same ChargeBody as chargeWithPayPalMethod and differs only in the service endpoint
     * it calls.
     */
    override fun chargeWithPayPalMethodV3(chargeBody: ChargeBody): Single<StandardResponse> {
        return rendaRexApiServiceV3.chargePaymentSourceV3(chargeBody)
    }

}
