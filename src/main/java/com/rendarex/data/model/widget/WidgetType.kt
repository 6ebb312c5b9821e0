package com.rendarex.data.model.widget

/**
 * Layout type of a widget.
 */
enum class WidgetType {
    /**
     * WidgetStyle pairs one of these types with a WidgetSize.
     */
    LIST, GRID, CAROUSEL, SINGLE
}
