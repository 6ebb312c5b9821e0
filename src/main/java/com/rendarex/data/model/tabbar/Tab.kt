package com.rendarex.data.model.tabbar

/**
 * One tab of the main tab bar: its title (null for the type's own), its type and its place.
 */
data class Tab(
    val title: String?,
    val type: TabType,
    val position: Int
)
