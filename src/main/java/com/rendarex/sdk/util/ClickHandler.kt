/*
 * Extension on any GenericContent that packs its content type, id and engagement decision,
 * variation and scope ids into a WidgetContentBody and hands it to the callback; null engagement
 * params leave those three ids null.
 */
package com.rendarex.sdk.util

import com.rendarex.data.client.model.v2.response.GenericContent
import com.rendarex.data.model.widget.WidgetContentBody
import com.rendarex.data.model.widget.WidgetContentBodyParam

fun <T : GenericContent> T.widgetClickCallback(event: (WidgetContentBody) -> Unit) {
    val contentBody = WidgetContentBody(
        contentType = contentType,
        contentId = contentId,
        WidgetContentBodyParam = WidgetContentBodyParam(
            decisionId = engagementParams?.decisionId,
            variationId = engagementParams?.variationId,
            scopeId = engagementParams?.scopeId
        )
    )
    event(contentBody)
}
