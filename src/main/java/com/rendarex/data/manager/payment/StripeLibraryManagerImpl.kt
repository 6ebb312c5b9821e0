/*
 * Wraps one Stripe client for the payment flow. It exposes that client and a fixed request code,
 * installs a global 3-D Secure 2 configuration, and turns the callback-based payment result into
 * an Rx subject. onPaymentResult takes the request code and intent from an activity result. The
 * subject it returns carries either one StripeResult or an error.
 */
package com.rendarex.data.manager.payment

import android.content.Intent
import com.rendarex.data.model.StripeResult
import com.stripe.android.ApiResultCallback
import com.stripe.android.PaymentAuthConfig
import com.stripe.android.PaymentIntentResult
import com.stripe.android.Stripe
import io.reactivex.subjects.PublishSubject

class StripeLibraryManagerImpl(
    private val stripe: Stripe,
) : StripeLibraryManager {
    override fun stripeInstance(): Stripe {
        return stripe
    }

    override fun stripeRequestCode(): Int {
        return STRIPE_REQUEST_CODE
    }

    /**
     * PaymentAuthConfig.init sets static state, so this label font size and timeout apply to every
     * later 3-D Secure challenge the Stripe SDK shows, not just the next payment.
     */
    override fun show3dSecureView() {
        val builder = PaymentAuthConfig.Stripe3ds2UiCustomization.Builder().setLabelCustomization(
            PaymentAuthConfig.Stripe3ds2LabelCustomization.Builder().setTextFontSize(
                THREE_D_SECURE_TEXT
            ).build()
        ).build()
        PaymentAuthConfig.init(
            PaymentAuthConfig.Builder().setStripe3ds2Config(
                PaymentAuthConfig.Stripe3ds2Config.Builder()
                    .setTimeout(THREE_D_SECURE_TIMEOUT)
                    .setUiCustomization(builder)
                    .build()
            ).build()
        )
    }

    /**
     * A missing intent id becomes an empty string and a missing amount becomes 0, so StripeResult
     * gets non-null values. The subject emits at most one item or one error and is never completed
     * here.
     */
    override fun onPaymentResult(requestCode: Int, data: Intent?): PublishSubject<StripeResult> {
        val publishSubject = PublishSubject.create<StripeResult>()
        stripe.onPaymentResult(requestCode, data, object : ApiResultCallback<PaymentIntentResult> {
            override fun onSuccess(result: PaymentIntentResult) {
                val paymentIntent = result.intent
                val status = paymentIntent.status
                val paymentId = paymentIntent.id ?: ""
                val outcome = result.outcome
                val amount = paymentIntent.amount ?: 0
                publishSubject.onNext(
                    StripeResult(
                        intentStatus = status,
                        paymentId = paymentId,
                        paymentAmount = amount,
                        intentResult = outcome
                    )
                )
            }

            override fun onError(e: Exception) {
                publishSubject.onError(e)
            }
        })
        return publishSubject
    }

    companion object {
        const val STRIPE_REQUEST_CODE = 50_000
        private const val THREE_D_SECURE_TEXT = 12
        private const val THREE_D_SECURE_TIMEOUT = 5
    }
}
