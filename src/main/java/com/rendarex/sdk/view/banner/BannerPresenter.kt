/*
 * attachView must come before load. load asks the interactor for the hub's banners off the main
 * thread and hands the first one to the view on the main thread.
 */
package com.rendarex.sdk.view.banner

import com.rendarex.data.interactor.banner.BannerInteractor
import com.rendarex.data.model.HubType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/** Loads the banner of a hub (the first one the service gives) for its view; no banner shows nothing. */
class BannerPresenter(private val bannerInteractor: BannerInteractor) {

    private var view: BannerView? = null
    private var hubType: HubType? = null
    private val disposables = CompositeDisposable()

    fun attachView(view: BannerView, hubType: HubType) {
        this.view = view
        this.hubType = hubType
    }

    fun load() {
        val hub = hubType ?: return
        // firstElement keeps only the first banner; an empty stream or an error never reaches the
        // view.
        disposables.add(bannerInteractor.getBannerObservable(hub)
            .firstElement()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ view?.showBanner(it) }, {}))
    }
}
