/*
 * Sends a widget click through the repository on the IO scheduler and logs both the response and
 * the request body. It then drops the response, so callers only see completion or an error on the
 * main thread.
 */
package com.rendarex.data.interactor.click

import timber.log.Timber
import com.rendarex.data.client.model.v2.response.StandardResponse
import com.rendarex.data.model.widget.WidgetContentBody
import com.rendarex.data.repository.click.WidgetClickRepositoryImpl
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

internal class WidgetClickInteractorImpl: WidgetClickInteractor {
    private val widgetClickRepository = WidgetClickRepositoryImpl()

    override fun widgetClick(widgetContentBody: WidgetContentBody): Completable =
        widgetClickRepository.widgetClick(widgetContentBody)
            .subscribeOn(Schedulers.io())
            .map { std: StandardResponse ->
                Timber.d("Widget click response : $std")
                Timber.d("Widget click body : $widgetContentBody")
                std
            }
            .ignoreElement()
            .observeOn(AndroidSchedulers.mainThread())
}
