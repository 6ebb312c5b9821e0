/*
 * Copies a WidgetContent's id, type, engagement params and widget params onto any GenericContent
 * subtype, overwriting whatever those fields held.
 */
package com.rendarex.data.client.model.v2.response

import com.rendarex.data.model.widget.WidgetContent

class GenericItemMapper<T : GenericContent>(private val widgetContent: WidgetContent) {

    /**
     * Mutates the passed item and returns that same instance rather than a copy.
     */
    fun mapTo(item: T): T {
        item.contentId = widgetContent.id
        item.contentType = widgetContent.type
        item.engagementParams = widgetContent.widgetEngagementParams
        item.params = widgetContent.widgetParams
        return item
    }
}
