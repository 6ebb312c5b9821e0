package com.rendarex.data.model.widget

/**
 * Size of a widget on screen.
 */
enum class WidgetSize {
    /**
     * Declared from smallest to largest, so compareTo ranks the sizes by ordinal.
     */
    SMALL, MEDIUM, LARGE
}
