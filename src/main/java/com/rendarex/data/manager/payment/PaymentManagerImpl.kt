/*
 * Keeps an in-memory list of payment sources fetched through StripeInteractor and broadcasts the
 * chosen default through a BehaviorSubject that starts as None. Construction immediately starts a
 * fetch, and each emission replaces the list and reruns default selection. Every path ends in
 * setDefaultSource, which flags the list entries whose token matches the chosen one and clears the
 * flag on the rest.
 */
package com.rendarex.data.manager.payment

import timber.log.Timber
import com.rendarex.data.api.type.PaymentType
import com.rendarex.data.client.model.v2.response.PaymentSource
import com.rendarex.data.interactor.payment.StripeInteractor
import com.rendarex.data.util.Optional
import com.rendarex.data.util.paymentType
import com.rendarex.data.util.isDefault
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

open class PaymentManagerImpl(private val stripeInteractor: StripeInteractor): PaymentManager {
    override var paymentSourceList: MutableList<PaymentSource> = mutableListOf()
    private var disposables: CompositeDisposable = CompositeDisposable()
    override val defaultPaymentSource: BehaviorSubject<Optional<PaymentSource>> = BehaviorSubject.createDefault(Optional.None)

    init {
        updatePaymentSources()
    }

    /**
     * A null argument keeps the current list, and an empty list makes subscribers receive None.
     * Example: three sources with none flagged pick the third, because last() is the fallback.
     */
    override fun selectDefaultPaymentMethod(sources: ArrayList<PaymentSource>?) {
        if (sources != null) {
            paymentSourceList = sources
        }
        if (paymentSourceList.size > 0) {
            // Select one that is marked as default or last from list
            setDefaultSource(paymentSourceList.firstOrNull { it.isDefault } ?: paymentSourceList.last())
        } else {
            defaultPaymentSource.onNext(Optional.None)
        }
    }

    /**
     * A non-card source that also sits in the list is emitted twice, once here and once in the
     * loop, and subscribers see both values.
     */
    override fun setDefaultSource(paymentSource: PaymentSource) {
        // Non card sources are emitted as default even when they are not in the list
        if (paymentSource.paymentType != PaymentType.STRIPE) {
            paymentSource.isDefault = true
            defaultPaymentSource.onNext(Optional.Has(paymentSource))
        }
        paymentSourceList.forEach {
            if (paymentSource.token == it.token) {
                it.isDefault = true
                defaultPaymentSource.onNext(Optional.Has(it))
            } else {
                it.isDefault = false
            }
        }
    }

    /**
     * The fetch runs on the io scheduler and results arrive on the main thread, so the list is
     * replaced there. Errors are only logged and leave the previous list and default as they were.
     */
    override fun updatePaymentSources() {
        disposables.add(
            stripeInteractor.paymentSources
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = { Timber.e(it) },
                    onNext = {
                        selectDefaultPaymentMethod(it)
                    },
                    onComplete = { }
                )
        )
    }
}
