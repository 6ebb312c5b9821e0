/*
 * Implements the widget click contract by forwarding the click body to the versioned service and
 * returning its response Single untouched.
 */
package com.rendarex.data.repository.click

import com.rendarex.data.client.RendaRexApiServiceV3
import com.rendarex.data.client.model.v2.response.StandardResponse
import com.rendarex.data.di.RendaRexData
import com.rendarex.data.model.widget.WidgetContentBody

import io.reactivex.Single
import javax.inject.Inject

class WidgetClickRepositoryImpl : WidgetClickRepository {

    @Inject
    lateinit var rendaRexApiServiceV3: RendaRexApiServiceV3

    /**
     * Injection runs at construction, so the lateinit service is set before widgetClick can be
     * called.
     */
    init {
        RendaRexData.component.inject(this)
    }

    override fun widgetClick(widgetContentBody: WidgetContentBody): Single<StandardResponse> =
        rendaRexApiServiceV3.sendWidgetClick(widgetContentBody)
}
