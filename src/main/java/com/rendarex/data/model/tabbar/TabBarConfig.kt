/*
 * Holds one integer for each tab-bar entry, from discover to wallet.
 */
package com.rendarex.data.model.tabbar

data class TabBarConfig(
    val discover: Int,
    val events: Int,
    val mybookings: Int,
    val shop: Int,
    val social: Int,
    val wallet: Int
)
