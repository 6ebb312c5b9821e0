/*
 * Builds the OAuth request that trades a refresh token for a new AccessToken. The payload carries
 * the grant type, client id, client secret and refresh token and is serialized to JSON as the POST
 * body. The success body is read with Gson straight from the response stream into an AccessToken.
 * Errors go to the default reader.
 */
package com.belrelia.sdk.core.api.token

import com.belrelia.sdk.core.api.ApiType
import com.belrelia.sdk.core.api.AxsApiDelegate
import com.belrelia.sdk.core.api.BaseApi
import com.belrelia.sdk.core.models.AccessToken
import com.belrelia.sdk.core.networking.AXSApiError
import com.belrelia.sdk.core.networking.AXSRequest
import com.google.gson.stream.JsonReader
import java.io.InputStreamReader

internal class RefreshTokenApi(apiDelegate: AxsApiDelegate) : BaseApi<AxsApiDelegate>(apiDelegate) {

    companion object {
        private const val ENDPOINT_REFRESH_TOKEN = "token"

        private const val PARAM_REFRESH_TOKEN = "refresh_token"
    }

    fun updateAccessToken(refreshToken: String): AXSRequest<AccessToken, AXSApiError> {
        // The grant type is the literal "refresh_token", and the client credentials are read from
        // the delegate each time this is called.
        val payload = RefreshTokenPayload(
            PARAM_REFRESH_TOKEN,
            apiDelegate.clientId,
            apiDelegate.clientSecret,
            refreshToken
        )

        val request = AXSRequest<AccessToken, AXSApiError>(
            url = buildUrl(ApiType.OAuth, ENDPOINT_REFRESH_TOKEN),
            method = AXSRequest.Method.POST,
            body = toJson(payload),
            dataReader = { input ->
                gson.fromJson<AccessToken>(JsonReader(InputStreamReader(input)), AccessToken::class.java)
            },
            errorReader = AXSRequest.defaultErrorReader
        )

        // The request goes back unsent, after the parameters that every request needs are added;
        // AuthorizedApi runs it through an AXSCall.
        return request.addRequiredParameters()
    }
}
