/*
 * Holds the body of a Facebook sign-in request: the user id, the access token, and the client id
 * and secret, with defaults axsClientId 1 and type "facebook". The private fields are read through
 * matching getters.
 */
package com.belrelia.sdk.core.api.user.auth

internal class FacebookSignInPayload(
    private val fb_id: String,
    private val facebook_access_token: String,
    private val client_id: String,
    private val client_secret: String,
    private val axsClientId: Int = 1,
    private val type: String = "facebook"
) {
    fun getAxsClientId(): Int
    {
        return axsClientId
    }

    fun getClient_id(): String
    {
        return client_id
    }

    fun getClient_secret(): String
    {
        return client_secret
    }

    fun getFacebook_access_token(): String
    {
        return facebook_access_token
    }

    fun getFb_id(): String
    {
        return fb_id
    }

    fun getType(): String
    {
        return type
    }
}
