package com.rendarex.data.client.model.v2.body

/**
 * Credentials of a sign-in with user name and password.
 */
data class LoginBody(
    val username: String,
    val password: String
)
