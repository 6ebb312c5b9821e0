/*
 * Coordinates charging, adding and deleting payment sources on top of StripeInteractor, and lays a
 * temporary payment method over the default held by the injected PaymentManager. A source given to
 * setTemporarySource takes priority when picking what to charge or show. It is dropped after a
 * successful charge or a newly added source, so the PaymentManager default applies again. Network
 * calls run on the io scheduler and report back on the main thread through the caller's callbacks,
 * and their subscriptions share one CompositeDisposable.
 */
package com.rendarex.data.manager.payment

import timber.log.Timber
import com.rendarex.data.api.type.PaymentType
import com.rendarex.data.client.model.v2.response.IntentPaymentResponse
import com.rendarex.data.client.model.v2.response.PaymentSource
import com.rendarex.data.client.model.v2.response.StandardResponse
import com.rendarex.data.di.RendaRexData
import com.rendarex.data.helper.Preferences
import com.rendarex.data.interactor.payment.StripeInteractor
import com.rendarex.data.util.Optional
import com.rendarex.data.util.disposedBy
import com.rendarex.data.util.optionalValue
import com.rendarex.data.util.paymentType
import com.rendarex.data.util.isNotNull
import com.stripe.android.model.Source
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
    /**
     * Starts as None; an Optional.Has value here overrides PaymentManager's default in chargeCard,
     * getDefaultCard and getDefaultPaymentSource.
     */
    private val temporaryPaymentMethod: BehaviorSubject<Optional<PaymentSource>> = BehaviorSubject.createDefault(Optional.None)

    override fun getTemporaryPaymentMethod(): BehaviorSubject<Optional<PaymentSource>> = temporaryPaymentMethod

    @Inject
    lateinit var paymentManager: PaymentManager

    /**
     * Injection must run here because paymentManager is lateinit and every public method reads it.
     */
    init {
        RendaRexData.component.inject(this)
    }

    /**
     * Resets only when a temporary source is present, so PaymentManager does not reselect its
     * default when nothing changed.
     */
    private fun clearTemporaryPaymentMethod() {
        // Drop the temporary payment method and fall back to the default one
        if (temporaryPaymentMethod.hasValue() && temporaryPaymentMethod.value!!.isNotNull) {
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
        // Trace: with no explicit id, no temporary source and a default card with token t, both
        // arguments become t. If an explicit id or a temporary source exists, the first argument
        // is null and the second is paymentMethodId, else the temporary token, else the default
        // card token.
        val temporaryPaymentMethodValue = temporaryPaymentMethod.optionalValue
        val defaultCardValue = getDefaultCard()
        val newPaymentMethodId =
            if (paymentMethodId == null && temporaryPaymentMethodValue == null && defaultCardValue != null) defaultCardValue.token else null
        (stripeInteractor.createPaymentIntentV3(
            newPaymentMethodId,
            paymentMethodId ?: (temporaryPaymentMethodValue?.token ?: defaultCardValue?.token),
            ngoId,
            amount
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
            )).disposedBy(disposables)
    }

    /**
     * A null source or null source id does nothing and calls neither callback.
     */
    override fun postSource(
        source: Source?,
        onSuccess: (PaymentSource) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        val sourceId = source?.id
        if (sourceId != null) {
            disposables.add(
                stripeInteractor.postPaymentSource(
                        sourceId,
                        PaymentType.STRIPE.toString()
                    )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // The new source is appended to the shared list and made default, which
                        // clears isDefault on every other entry and emits it to
                        // defaultPaymentSource subscribers.
                        clearTemporaryPaymentMethod()
                        paymentManager.paymentSourceList.add(it)
                        paymentManager.setDefaultSource(it)
                        onSuccess(it)
                     },
                    {
                        Timber.e(it)
                        onError(it)
                    }
                ))
        }
    }

    /**
     * Order: a temporary source that is a card, then PaymentManager's default if it is a card,
     * then the first card in the list. A non-card temporary source is passed over, and the result
     * is null when no card exists anywhere.
     */
    override fun getDefaultCard(): PaymentSource? {
        return if (temporaryPaymentMethod.hasValue() && temporaryPaymentMethod.value!!.isNotNull && temporaryPaymentMethod.optionalValue!!.paymentType == PaymentType.STRIPE) {
            // Use temporary payment method when it is a card
            temporaryPaymentMethod.optionalValue
        }  else {
            paymentManager.defaultPaymentSource.optionalValue.let {
                // If user default payment source is Stripe card return it - otherwise take the first card from the list
                if (it?.let { it1 -> it1.paymentType } == PaymentType.STRIPE) {
                    paymentManager.defaultPaymentSource.optionalValue
                } else {
                    paymentManager.paymentSourceList.firstOrNull {
                            it2 ->
                        it2.paymentType == PaymentType.STRIPE
                    }
                }
            }
        }
    }

    /**
     * On success the source is removed from the local list. Deleting the temporary source clears
     * it, and deleting the current default reselects from the remaining list, which emits None
     * when that list is empty.
     */
    override fun deletePaymentSource(
        token: String,
        onSuccess: (StandardResponse) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        (stripeInteractor.deletePaymentSource(token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    onError(it)
                },
                onSuccess = {
                    paymentManager.paymentSourceList.removeAll { it1 -> it1.token == token }
                    if (token == temporaryPaymentMethod.optionalValue?.token) {
                        temporaryPaymentMethod.onNext(Optional.None)
                    }
                    if (token == paymentManager.defaultPaymentSource.optionalValue?.token) {
                        paymentManager.selectDefaultPaymentMethod()
                    }
                    onSuccess(it)
                }
            )).disposedBy(disposables)
    }

    override fun setTemporarySource(paymentSource: PaymentSource) {
        temporaryPaymentMethod.onNext(Optional.Has(paymentSource))
    }

    /**
     * Unlike getDefaultCard, any payment type counts: the temporary source, then the emitted
     * default, then the first list entry, or null when all are absent.
     */
    override fun getDefaultPaymentSource(): PaymentSource? {
        return temporaryPaymentMethod.optionalValue ?: paymentManager.defaultPaymentSource.optionalValue ?: paymentManager.paymentSourceList.firstOrNull()
    }
}
