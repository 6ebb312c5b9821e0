/*
 * Pairs an email address with a numeric id and a validity flag.
 */
package com.rendarex.data.client.model.v2.response

data class UserEmail(
    val id: Int,
    val email: String,
    val valid: Boolean
)
