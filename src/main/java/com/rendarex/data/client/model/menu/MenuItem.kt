/*
 * Groups a nullable list of MenuSubItem entries under an id, type and icon URL.
 */
package com.rendarex.data.client.model.menu

data class MenuItem(
    val id: Int?,
    val type: MenuTypes?,
    val iconUrl: String?,
    val items: List<MenuSubItem>?,
)
