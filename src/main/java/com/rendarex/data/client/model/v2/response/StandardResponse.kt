/*
 * Holds a numeric code with non-null type and message strings.
 */
package com.rendarex.data.client.model.v2.response

data class StandardResponse(
    val code: Int,
    val type: String,
    val message: String
)
