package com.rendarex.data.model

/**
 * One named resource of a widget: its key and value, such as a colour or an image address.
 */
data class WidgetResource(
    val key: String,
    val value: String?
)
