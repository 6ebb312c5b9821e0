package com.rendarex.data.model.widget

/**
 * Page of widgets of a screen.
 */
data class WidgetResponse(
    val total: Int,
    val nextPage: Int?,
    val items: List<WidgetContent>
)
