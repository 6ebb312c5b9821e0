/*
 * Carries a nullable list of MenuItem entries; total is the only field that cannot be null.
 */
package com.rendarex.data.client.model.menu

data class MenusResponse(
    val total: Int,
    val next: Int?,
    val previous: Int?,
    val nextPage: Int?,
    val previousPage: Int?,
    val meta: String?,
    val items: List<MenuItem>?
)
