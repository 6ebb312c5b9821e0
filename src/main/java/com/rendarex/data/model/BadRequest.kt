package com.rendarex.data.model

/**
 * Body of an error answer of the API.
 */
data class BadRequest(
    val code: Int?,
    val message: String
)
