/*
 * Runs a one-time PayPal payment through Braintree and publishes the resulting charge details on a
 * subject. requestPayPalToken creates a new subject, fetches an ephemeral key, and on success
 * starts the Braintree flow with a fragment supplied by the caller. The nonce listener then emits
 * a ChargeBody, while token failures, Braintree errors and cancellation are sent to the subject as
 * errors. Callers read the subject through payPalSubject after requestPayPalToken and pass emitted
 * bodies to chargePayPal or chargePayPalV3.
 */
package com.rendarex.data.manager.payment

import com.braintreepayments.api.BraintreeFragment
import com.braintreepayments.api.PayPal
import com.braintreepayments.api.interfaces.BraintreeCancelListener
import com.braintreepayments.api.interfaces.BraintreeErrorListener
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener
import com.braintreepayments.api.models.PayPalRequest
import com.braintreepayments.api.models.PaymentMethodNonce
import com.rendarex.data.client.model.PurchaseResponseCompat
import com.rendarex.data.client.model.v2.body.ChargeBody
import com.rendarex.data.client.model.v2.response.EphemeralKeyResponseBraintree
import com.rendarex.data.client.model.v2.response.StandardResponse
import com.rendarex.data.interactor.payment.PayPalInteractor
import com.paypal.android.sdk.onetouch.core.PayPalLineItem

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.math.BigDecimal

class PayPalManagerImpl(
        private val payPalInteractor: PayPalInteractor
) : PayPalManager {

    /**
     * Replaced on every requestPayPalToken call and null before the first one; the listeners
     * always report to the current subject.
     */
    private var subject: PublishSubject<ChargeBody>? = null

    private val errorListener = object : BraintreeErrorListener {
        override fun onError(error: Exception) {
            subject?.run {
                onError(error)
            }
        }
    }

    private val cancelListener = object : BraintreeCancelListener {
        override fun onCancel(requestCode: Int) {
            subject?.run {
                // Cancellation is reported as an error carrying a bare IllegalStateException,
                // which ends the subject.
                onError(IllegalStateException())
            }
        }
    }

    override fun requestPayPalToken(
            purchaseResponse: PurchaseResponseCompat,
            getBrainTreeFragment: (String) -> BraintreeFragment): Completable {
        // Created before the token request is subscribed, so doOnError and the Braintree listeners
        // have a subject to report to.
        subject = PublishSubject.create()
        return payPalInteractor.requestPayPalToken()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess {
                    startPayPalFlow(
                            it, purchaseResponse, getBrainTreeFragment
                    )
                }
                .doOnError(
                        {
                            subject?.onError(it)
                        }
                )
                .ignoreElement()
    }

    private fun startPayPalFlow(
            braintree: EphemeralKeyResponseBraintree,
            purchaseResponse: PurchaseResponseCompat,
            getBrainTreeFragment: (String) -> BraintreeFragment) {
        val request = PayPalRequest(purchaseResponse.totalPrice).currencyCode(purchaseResponse.currency)
        val payPalLineItems = mutableListOf<PayPalLineItem>()

        // With basket items, each item becomes its own line item. Otherwise a single line item
        // carries the whole quantity at a unit price of amount / quantity, so 30.00 over 3 gives
        // 10.0.
        if (purchaseResponse.basketItemLight != null) {
            purchaseResponse.basketItemLight.orEmpty().forEach {
                payPalLineItems += PayPalLineItem("debit", it.offerName, it.quantity.toString(), it.offerPrice)
            }
        } else {
            val price = request.amount.toDouble() / purchaseResponse.quantity.toDouble()

            payPalLineItems += PayPalLineItem(
                    "debit",
                    purchaseResponse.purchaseName,
                    purchaseResponse.quantity,
                    price.toString()

            )
        }

        request.lineItems(payPalLineItems)
        val btFragment = getBrainTreeFragment(braintree.ephemeralKey)
        btFragment.addListener(object : PaymentMethodNonceCreatedListener {
            override fun onPaymentMethodNonceCreated(paymentMethodNonce: PaymentMethodNonce) {
                // The amount is sent in minor units, so an amount of 12.50 gives 1250.00.
                subject?.onNext(ChargeBody(
                        paymentMethodNonce.nonce,
                        BigDecimal(request.amount) * BigDecimal(100),
                        request.currencyCode,
                        purchaseResponse.orderId,
                        STRIPE_PAY_PAL
                ))
            }
        })
        // The shared error and cancel listeners forward to whichever subject is current when they
        // fire.
        btFragment.addListener(errorListener)
        btFragment.addListener(cancelListener)
        PayPal.requestOneTimePayment(btFragment, request)
    }

    override fun payPalSubject(): PublishSubject<ChargeBody>? = subject

    override fun chargePayPal(chargeBody: ChargeBody): Single<StandardResponse> =
            payPalInteractor.chargeWithPayPalMethod(chargeBody)

    override fun chargePayPalV3(chargeBody: ChargeBody): Single<StandardResponse> =
            payPalInteractor.chargeWithPayPalMethodV3(chargeBody)

    companion object {
        private const val STRIPE_PAY_PAL = "PAYPAL"
    }
}
