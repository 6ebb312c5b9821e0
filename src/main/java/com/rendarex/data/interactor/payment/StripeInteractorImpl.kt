/*
 * Builds request bodies for card payments and hands them to a Stripe repository, returning its
 * Single or Flowable unchanged. Both fields are injected by the data component in init, so they
 * are set before any method runs. Calls that carry an amount add the currency read from the
 * app_currency string resource. The intent and confirmation calls come in plain and V3 pairs that
 * share one body type and differ only in the repository method they call.
 */
package com.rendarex.data.interactor.payment

import android.content.Context

import com.rendarex.data.R
import com.rendarex.data.client.model.v2.body.ChargeBody
import com.rendarex.data.client.model.v2.body.PaymentIntentBody
import com.rendarex.data.client.model.v2.body.PaymentIntentConfirmationBody
import com.rendarex.data.client.model.v2.body.StripeTokenBody
import com.rendarex.data.client.model.v2.response.IntentPaymentResponse
import com.rendarex.data.client.model.v2.response.PaymentSource
import com.rendarex.data.client.model.v2.response.StandardResponse
import com.rendarex.data.di.RendaRexData
import com.rendarex.data.repository.payment.StripeRepository

import io.reactivex.Flowable
import io.reactivex.Single

import java.math.BigDecimal
import java.util.ArrayList

import javax.inject.Inject

class StripeInteractorImpl: StripeInteractor {
    @Inject
    lateinit var stripeRepository: StripeRepository
    @Inject
    lateinit var context: Context

    init {
        // Must stay in init: every method reads stripeRepository, and a lateinit field read before
        // injection throws UninitializedPropertyAccessException.
        RendaRexData.getComponent().inject(this)
    }

    override fun createPaymentIntent(customerId: String?, paymentMethodId: String?, sellerId: Int, amount: BigDecimal): Single<IntentPaymentResponse> {
        // The currency is never a parameter; it comes from resources, so it can vary with the
        // resource configuration rather than with the caller.
        val currency = context.getString(R.string.app_currency)
        return stripeRepository.createPaymentIntent(PaymentIntentBody(customerId, paymentMethodId, amount, currency, sellerId))
    }

    override fun createPaymentIntentV3(customerId: String?, paymentMethodId: String?, sellerId: Int, amount: BigDecimal): Single<IntentPaymentResponse> {
        val currency = context.getString(R.string.app_currency)
        return stripeRepository.createPaymentIntentV3(PaymentIntentBody(customerId, paymentMethodId, amount, currency, sellerId))
    }

    override fun deletePaymentSource(token: String): Single<StandardResponse> {
        return stripeRepository.deletePaymentSource(token)
    }

    override fun getPaymentSources(): Flowable<ArrayList<PaymentSource>> {
        return stripeRepository.getPaymentSources()
    }

    override fun getPaymentSource(): Flowable<PaymentSource> {
        return stripeRepository.getPaymentSource()
    }

    /**
     * The token is the first ChargeBody argument and sellerId the last, after the amount and the
     * resource currency.
     */
    override fun chargePaymentSource(token: String, sellerId: Int, amount: BigDecimal): Single<StandardResponse> {
        val currency = context.getString(R.string.app_currency)
        return stripeRepository.chargePaymentSource(ChargeBody(token, amount, currency, sellerId))
    }

    override fun postPaymentSource(token: String, sourceType: String): Single<PaymentSource> {
        return stripeRepository.postPaymentSource(StripeTokenBody(token, sourceType))
    }

    override fun paymentIntentConfirmation(paymentId: String, sellerId: Int, orderId: Long): Single<StandardResponse> {
        // The body takes orderId before sellerId, the reverse of this method's parameter order, so
        // swapping them here would send the wrong ids.
        return stripeRepository.paymentIntentConfirmation(PaymentIntentConfirmationBody(paymentId, orderId, sellerId))
    }

    override fun paymentIntentConfirmationV3(paymentId: String, sellerId: Int, orderId: Long): Single<StandardResponse> {
        return stripeRepository.paymentIntentConfirmationV3(PaymentIntentConfirmationBody(paymentId, orderId, sellerId))
    }
}
