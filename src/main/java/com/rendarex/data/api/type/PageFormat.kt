/*
 * Content page formats; value gives the query form, so HTML becomes html.
 */
package com.rendarex.data.api.type

/**
 * Format in which a content page is requested.
 */
enum class PageFormat {
    HTML, JSON;

    val value: String get() = name.lowercase()
}
