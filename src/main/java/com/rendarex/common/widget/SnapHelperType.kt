/*
 * WidgetSectionItem maps LINEAR and PAGER to snap helpers and attaches none for NONE.
 */
package com.rendarex.common.widget

/** How a widget's list settles after a fling: freely, on the nearest item, or one page at a time. */
enum class SnapHelperType {
    NONE, LINEAR, PAGER
}
