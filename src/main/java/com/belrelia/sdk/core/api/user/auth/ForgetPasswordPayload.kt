/*
 * Holds a single private e-mail string, which is read back through getEmail.
 */
package com.belrelia.sdk.core.api.user.auth

internal class ForgetPasswordPayload(
    private val email: String
) {
    fun getEmail(): String
    {
        return email
    }
}
