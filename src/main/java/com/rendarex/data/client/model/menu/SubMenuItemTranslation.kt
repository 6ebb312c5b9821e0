/*
 * Gives one language's title and icon URL for a MenuSubItem; every field may be null.
 */
package com.rendarex.data.client.model.menu

data class SubMenuItemTranslation(
    val id: Int?,
    val language: String?,
    val title: String?,
    val iconUrl: String?
)
