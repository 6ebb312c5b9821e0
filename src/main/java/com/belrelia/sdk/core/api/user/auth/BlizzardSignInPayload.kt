/*
 * Holds the body of a Blizzard sign-in request: the social token, the redirect URI, and the client
 * id and secret, with defaults axsClientId 1, autoCreateFlashAccount true and type "blizzard". The
 * private fields are read only through matching getters.
 */
package com.belrelia.sdk.core.api.user.auth

internal class BlizzardSignInPayload(
    private val social_token: String,
    private val redirect_uri: String,
    private val client_id: String,
    private val client_secret: String,
    private val axsClientId: Int = 1,
    private val autoCreateFlashAccount: Boolean = true,
    private val type: String = "blizzard"
) {

    fun getAutoCreateFlashAccount(): Boolean
    {
        return autoCreateFlashAccount
    }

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

    fun getRedirect_uri(): String
    {
        return redirect_uri
    }

    fun getSocial_token(): String
    {
        return social_token
    }

    fun getType(): String
    {
        return type
    }
}
