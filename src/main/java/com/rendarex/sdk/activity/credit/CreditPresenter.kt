/*
 * Loads the credit balance and the transaction history as two separate streams on the io
 * scheduler, and delivers each to the attached view on the main thread. attachView must come
 * before load for anything to show. detach disposes both streams and drops the view, so late
 * results are ignored.
 */
package com.rendarex.sdk.activity.credit

import com.rendarex.data.error.getBackendErrorMessage
import com.rendarex.data.interactor.credit.CreditInteractor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * The user's credit: the balance and the history of transactions. A failed load shows the
 * service's message and the empty state.
 */
class CreditPresenter(private val creditInteractor: CreditInteractor) {

    /**
     * Nullable so that callbacks arriving after detach do nothing.
     */
    private var view: CreditView? = null
    private val disposables = CompositeDisposable()

    fun attachView(view: CreditView) {
        this.view = view
    }

    fun detach() {
        disposables.clear()
        view = null
    }

    fun load() {
        view?.showRefreshing()
        // The two requests run independently; if both fail, the message and the empty state are
        // shown twice.
        disposables.add(creditInteractor.creditBalance()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ view?.showCreditAmount(it) }, { onError(it) }))
        disposables.add(creditInteractor.creditHistory()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ view?.showTransactions(it) }, { onError(it) }))
    }

    fun refresh() = load()

    private fun onError(error: Throwable) {
        view?.showMessage(error.getBackendErrorMessage())
        view?.showEmptyState()
    }
}
