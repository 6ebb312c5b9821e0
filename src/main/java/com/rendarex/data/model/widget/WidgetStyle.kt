package com.rendarex.data.model.widget

/**
 * How a widget is laid out.
 */
data class WidgetStyle(
    val type: WidgetType,
    val size: WidgetSize,
    val hasTitle: Boolean = true
)
