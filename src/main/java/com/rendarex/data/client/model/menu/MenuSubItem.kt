/*
 * A labelled link with an optional list of per-language SubMenuItemTranslation records.
 */
package com.rendarex.data.client.model.menu

data class MenuSubItem(
    val id: Int?,
    val label: String?,
    val url: String?,
    val translations: List<SubMenuItemTranslation>?
)
