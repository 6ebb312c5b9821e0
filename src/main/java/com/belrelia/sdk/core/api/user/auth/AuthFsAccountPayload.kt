/*
 * Holds an email and password together as one immutable value, compared by field values.
 */
package com.belrelia.sdk.core.api.user.auth

data class AuthFsAccountPayload(val email: String, val password: String)
