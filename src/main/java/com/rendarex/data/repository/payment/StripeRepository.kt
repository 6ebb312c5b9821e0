/*
 * Forwards payment calls to the v3 service. Saved sources are listed, added, charged and deleted,
 * and payment intents are created and confirmed. Each method returns the service's stream and
 * changes only the shape of the source list.
 */
package com.rendarex.data.repository.payment

import com.rendarex.data.client.RendaRexApiServiceV3
import com.rendarex.data.client.model.v2.body.ChargeBody
import com.rendarex.data.client.model.v2.body.PaymentIntentBody
import com.rendarex.data.client.model.v2.body.PaymentIntentConfirmationBody
import com.rendarex.data.client.model.v2.body.StripeTokenBody
import com.rendarex.data.client.model.v2.response.IntentPaymentResponse
import com.rendarex.data.client.model.v2.response.PaymentSource
import com.rendarex.data.client.model.v2.response.StandardResponse
import io.reactivex.Flowable
import io.reactivex.Single

/**
 * The user's saved payment sources and the payment intents and charges made with them.
 */
class StripeRepository constructor(
    private val rendaRexApiServiceV3: RendaRexApiServiceV3
) {

    /**
     * The plain and V3 variants take the same body type and call differently named service
     * methods; nothing here chooses between them.
     */
    fun createPaymentIntent(body: PaymentIntentBody): Single<IntentPaymentResponse> =
        rendaRexApiServiceV3.createPaymentIntent(body)

    fun createPaymentIntentV3(body: PaymentIntentBody): Single<IntentPaymentResponse> =
        rendaRexApiServiceV3.createPaymentIntentV3(body)

    /**
     * The token names the source to delete and is passed through unchanged.
     */
    fun deletePaymentSource(token: String): Single<StandardResponse> = rendaRexApiServiceV3.deletePaymentSources(token)

    /**
     * Copies the response items into a new ArrayList and turns the one-shot Single into a Flowable
     * that emits that list once.
     */
    fun getPaymentSources(): Flowable<ArrayList<PaymentSource>> =
        rendaRexApiServiceV3.getPaymentSources().map { ArrayList(it.items) }.toFlowable()

    /** Each saved payment source in turn. */
    fun getPaymentSource(): Flowable<PaymentSource> =
        rendaRexApiServiceV3.getPaymentSources().flattenAsFlowable { it.items }

    /**
     * Charges a saved source as the body describes; the caller gets back only the
     * StandardResponse.
     */
    fun chargePaymentSource(body: ChargeBody): Single<StandardResponse> = rendaRexApiServiceV3.chargePaymentSource(body)

    fun postPaymentSource(body: StripeTokenBody): Single<PaymentSource> = rendaRexApiServiceV3.postPaymentSource(body)

    /**
     * Like the intent pair, the two confirmation calls differ only in the service method they
     * call.
     */
    fun paymentIntentConfirmation(body: PaymentIntentConfirmationBody): Single<StandardResponse> =
        rendaRexApiServiceV3.paymentIntentConfirmation(body)

    fun paymentIntentConfirmationV3(body: PaymentIntentConfirmationBody): Single<StandardResponse> =
        rendaRexApiServiceV3.paymentIntentConfirmationV3(body)
}
