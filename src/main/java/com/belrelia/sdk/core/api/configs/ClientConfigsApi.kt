/*
 * Builds the GET request that loads client configurations from the Web2 API. The path is filled
 * from the delegate's partnerClientId and shortClientId. The delegate's clientConfigsToken is sent
 * as the access_token query parameter. The body is parsed with the base class's gson into a
 * ClientConfigsResponse, and the request passes through addRequiredParameters before it is
 * returned.
 */
package com.belrelia.sdk.core.api.configs

import com.belrelia.sdk.core.api.ApiType
import com.belrelia.sdk.core.api.AxsApiDelegate
import com.belrelia.sdk.core.api.BaseApi
import com.belrelia.sdk.core.models.flashseats.ClientConfigsResponse
import com.belrelia.sdk.core.networking.AXSApiError
import com.belrelia.sdk.core.networking.AXSRequest
import com.google.gson.stream.JsonReader
import java.io.InputStream
import java.io.InputStreamReader

/**
 * API wrapper for fetching client-specific configurations
 */
internal class ClientConfigsApi(axsApiDelegate: AxsApiDelegate) : BaseApi<AxsApiDelegate>(axsApiDelegate) {

    companion object {
        /**
         * The two %s slots take partnerClientId and then shortClientId, in the order
         * getClientConfigs passes them to buildUrl.
         */
        private const val ENDPOINT_CLIENT_CONFIGS = "axsid/%s/%s/configurations"
    }

    /**
     * Retrieves client configurations
     *
     * @return AXSRequest with ClientConfigsResponse containing client configurations
     */
    fun getClientConfigs(): AXSRequest<ClientConfigsResponse, AXSApiError> =
        addRequiredParameters(
            AXSRequest(
                url = buildUrl(ApiType.Web2, ENDPOINT_CLIENT_CONFIGS, apiDelegate.partnerClientId, apiDelegate.shortClientId),
                method = AXSRequest.Method.GET,
                query = hashMapOf("access_token" to apiDelegate.clientConfigsToken),
                dataReader = { s: InputStream ->
                    gson.fromJson<ClientConfigsResponse>(JsonReader(InputStreamReader(s)), ClientConfigsResponse::class.java)
                },
                errorReader = AXSRequest.defaultErrorReader
            )
        )
}
