/*
 * Builds a Graph API request that asks the "me" endpoint for just the user's id, passing the
 * access token as a query parameter. It yields that id as a String on success and uses the shared
 * default error reader on failure. Running the request is left to the caller, as
 * FacebookRepository does through AXSCall.
 */
package com.belrelia.sdk.core.repositories.login.facebook

import com.belrelia.sdk.core.api.ApiDelegate
import com.belrelia.sdk.core.api.BaseApi
import com.belrelia.sdk.core.entities.network.responses.FacebookUserIdResponse
import com.belrelia.sdk.core.networking.AXSApiError
import com.belrelia.sdk.core.networking.AXSRequest
import com.google.gson.stream.JsonReader
import java.io.InputStreamReader

class FacebookApi(apiDelegate: ApiDelegate) : BaseApi<ApiDelegate>(apiDelegate) {


    fun getUserInfo(token: String): AXSRequest<String, AXSApiError> {

        val requestParams = hashMapOf(
                "fields" to "id",
                "access_token" to token)

        return AXSRequest(
                FACEBOOK_URL,
                AXSRequest.Method.GET,
                requestParams,
                dataReader = { input ->
                    val response = gson.fromJson<FacebookUserIdResponse>(
                            JsonReader(InputStreamReader(input)),
                            FacebookUserIdResponse::class.java
                    )
                    response.id
                },
                errorReader = AXSRequest.defaultErrorReader
        )
    }

    companion object {

        private const val FACEBOOK_URL = "https://graph.facebook.com/v2.9/me"

    }
}
