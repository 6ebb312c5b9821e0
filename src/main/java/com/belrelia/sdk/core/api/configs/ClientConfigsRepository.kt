/*
 * Wraps client configuration requests in AXSCall objects for callers.
 */
package com.belrelia.sdk.core.api.configs

import com.belrelia.sdk.core.models.flashseats.ClientConfigsResponse
import com.belrelia.sdk.core.networking.AXSApiError
import com.belrelia.sdk.core.networking.AXSCall

internal class ClientConfigsRepository(private val apiProvider: () -> ClientConfigsApi) {
    /**
     * The provider is invoked inside the lambda given to AXSCall, not when this method runs.
     */
    fun fetchClientConfigs(): AXSCall<ClientConfigsResponse, AXSApiError> = AXSCall({
        apiProvider().getClientConfigs()
    })
}
