package com.rendarex.data.client.model.v2.response

/**
 * Code returned by a social sign-in, exchanged later for a token.
 */
data class AuthCode(
    val authorizationCode: String
)
