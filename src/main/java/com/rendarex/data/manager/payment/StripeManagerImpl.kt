package com.rendarex.data.manager.payment

import timber.log.Timber as a_2
import com.rendarex.data.api.type.PaymentType
import com.rendarex.data.client.model.v2.response.IntentPaymentResponse
import com.rendarex.data.client.model.v2.response.PaymentSource
import com.rendarex.data.client.model.v2.response.StandardResponse
import com.rendarex.data.di.RendaRexData
import com.rendarex.data.helper.Preferences
import com.rendarex.data.interactor.payment.StripeInteractor
import com.rendarex.data.util.Optional
import com.rendarex.data.util.disposedBy
import com.rendarex.data.util.getOptionalValue
import com.rendarex.data.util.getPaymentType
import com.rendarex.data.util.isNotNull
import com.stripe.android.model.c
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.math.BigDecimal
import javax.inject.Inject

class StripeManagerImpl(
    private val stripeInteractor: StripeInteractor,
    val preferences: Preferences
): StripeManager {
    private var disposables: CompositeDisposable = CompositeDisposable()
    override val temporaryPaymentMethod: BehaviorSubject<Optional<PaymentSource>> = BehaviorSubject.createDefault(Optional.None)

    @Inject
    lateinit var paymentManager: PaymentManager

    init {
        RendaRexData.component.inject(this)
    }

    private fun clearTemporaryPaymentMethod() {
        // Drop the temporary payment method and fall back to the default one
        if (temporaryPaymentMethod.hasValue() && temporaryPaymentMethod.value!!.isNotNull()) {
            temporaryPaymentMethod.onNext(Optional.None)
            paymentManager.selectDefaultPaymentMethod()
        }
    }

    override fun chargeCard(
        paymentMethodId: String?,
        ngoId: Int,
        amount: BigDecimal,
        onSuccess: (IntentPaymentResponse) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        val temporaryPaymentMethodValue = temporaryPaymentMethod.getOptionalValue()
        val defaultCardValue = getDefaultCard()
        val newPaymentMethodId =
            if (paymentMethodId == null && temporaryPaymentMethodValue == null && defaultCardValue != null) defaultCardValue.token else null
        disposedBy(stripeInteractor.createPaymentIntentV3(
            paymentMethodId = newPaymentMethodId,
            paymentSourceId = paymentMethodId ?: (temporaryPaymentMethodValue?.token ?: defaultCardValue?.token),
            ngoId = ngoId,
            amount = amount
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    onError(it)
                },
                onSuccess = {
                    clearTemporaryPaymentMethod()
                    onSuccess(it)
                }
            ), disposables)
    }

    override fun postSource(
        source: c?,
        onSuccess: (PaymentSource) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        val sourceId = source?.a()
        if (sourceId != null) {
            disposables.add(
                stripeInteractor.postPaymentSource(
                        sourceToken = sourceId,
                        paymentType = PaymentType.STRIPE.toString()
                    )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        clearTemporaryPaymentMethod()
                        paymentManager.paymentSourceList.add(it)
                        paymentManager.setDefaultSource(it)
                        onSuccess(it)
                     },
                    {
                        a_2.a(it)
                        onError(it)
                    }
                ))
        }
    }

    override fun getDefaultCard(): PaymentSource? {
        return if (temporaryPaymentMethod.hasValue() && temporaryPaymentMethod.value!!.isNotNull() && temporaryPaymentMethod.getOptionalValue()!!.getPaymentType() == PaymentType.STRIPE) {
            // Use temporary payment method when it is a card
            temporaryPaymentMethod.getOptionalValue()
        }  else {
            paymentManager.defaultPaymentSource.getOptionalValue().let {
                // If user default payment source is Stripe card return it - otherwise take the first card from the list
                if (it?.let { it1 -> it1.getPaymentType() } == PaymentType.STRIPE) {
                    paymentManager.defaultPaymentSource.getOptionalValue()
                } else {
                    paymentManager.paymentSourceList.firstOrNull {
                            it2 ->
                        it2.getPaymentType() == PaymentType.STRIPE
                    }
                }
            }
        }
    }

    override fun deletePaymentSource(
        token: String,
        onSuccess: (StandardResponse) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        disposedBy(stripeInteractor.deletePaymentSource(token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    onError(it)
                },
                onSuccess = {
                    paymentManager.paymentSourceList.removeAll { it1 -> it1.token == token }
                    if (token == paymentManager.defaultPaymentSource.getOptionalValue()?.token) {
                        paymentManager.selectDefaultPaymentMethod()
                    }
                    onSuccess(it)
                }
            ), disposables)
    }

    override fun setTemporarySource(paymentSource: PaymentSource) {
        temporaryPaymentMethod.onNext(Optional.Has(paymentSource))
    }

    override fun getDefaultPaymentSource(): PaymentSource? {
        return temporaryPaymentMethod.getOptionalValue() ?: paymentManager.defaultPaymentSource.getOptionalValue() ?: paymentManager.paymentSourceList.firstOrNull()
    }
}
