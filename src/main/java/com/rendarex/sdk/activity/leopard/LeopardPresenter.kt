/*
 * Loads one fullscreen gallery and reports back through LeopardView: the gallery on success, or
 * closeScreen on any failure. Results go to whatever view is attached when they arrive, so
 * attachView must come before load. release disposes pending loads and drops the view.
 */
package com.rendarex.sdk.activity.leopard

import com.rendarex.data.interactor.countdown.CountdownInteractor
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable

/**
 * Loads the fullscreen gallery whose id the screen was opened with (the link's path). A missing
 * or non-numeric id, or a gallery that cannot be read, closes the screen.
 */
internal class LeopardPresenter(
    private val countdownInteractor: CountdownInteractor,
    private val ioScheduler: Scheduler,
    private val mainScheduler: Scheduler,
    private val galleryId: String?
) {
    private var view: LeopardView? = null
    private val disposables = CompositeDisposable()

    fun attachView(view: LeopardView) {
        this.view = view
    }

    fun load() {
        // "42" gives 42. Null, "abc" and "4.2" give null, which closes the screen at once.
        val id = galleryId?.toIntOrNull()
        if (id == null) {
            view?.closeScreen()
            return
        }
        disposables.add(countdownInteractor.getFullscreenGallery(id)
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe({ view?.showGallery(it) }, { view?.closeScreen() }))
    }

    fun release() {
        disposables.clear()
        view = null
    }
}
