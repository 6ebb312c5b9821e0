/*
 * Declares a mutable base for content models; GenericItemMapper fills in its id, type, engagement
 * params and widget params after construction.
 */
package com.rendarex.data.client.model.v2.response

import com.rendarex.data.deserializer.WidgetParams
import com.rendarex.data.model.widget.WidgetEngagementParams

abstract class GenericContent(
    var contentId: Int? = 0,
    var contentType: String? = null,
    var engagementParams: WidgetEngagementParams? = null,
    var params: WidgetParams? = null
)
