/*
 * Sends one widget click per call. The Single emits the API's standard response, or emits an error
 * if the request fails.
 */
package com.rendarex.data.repository.click

import com.rendarex.data.client.model.v2.response.StandardResponse
import com.rendarex.data.model.widget.WidgetContentBody
import io.reactivex.Single

/**
 * Sends the clicks on widgets to the API.
 */
interface WidgetClickRepository {
    fun widgetClick(widgetContentBody: WidgetContentBody): Single<StandardResponse>
}
