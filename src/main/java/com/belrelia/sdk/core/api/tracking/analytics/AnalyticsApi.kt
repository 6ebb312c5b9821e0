/*
 * Builds the POST request that reports one analytics event to the reporting service. sendAnalytics
 * turns the given map into a JSON body and adds the delegate's analytics token as the access-token
 * query parameter and a JSON content type. It then passes the request through
 * addRequiredParameters and returns it without sending it, so the caller decides when to execute
 * it.
 */
package com.belrelia.sdk.core.api.tracking.analytics

import com.belrelia.sdk.core.api.ApiType
import com.belrelia.sdk.core.api.AxsApiDelegate
import com.belrelia.sdk.core.api.BaseApi
import com.belrelia.sdk.core.networking.AXSApiError
import com.belrelia.sdk.core.networking.AXSRequest

class AnalyticsApi(
    apiDelegate: AxsApiDelegate
) : BaseApi<AxsApiDelegate>(apiDelegate) {

    companion object {
        /**
         * Used both as the Content-Type header value and as the content type of the request body.
         */
        private const val PARAM_CONTENT_TYPE = "application/json"
        private const val ENDPOINT_REPORT_ANALYTICS = "report/analytics"
    }

    fun sendAnalytics(postData: HashMap<String, Any>): AXSRequest<Unit, AXSApiError> =
        addRequiredParameters(
            AXSRequest<Unit, AXSApiError>(
                buildUrl(ApiType.Reporting, ENDPOINT_REPORT_ANALYTICS),
                AXSRequest.Method.POST,
                hashMapOf(
                    QUERY_ACCESS_TOKEN to apiDelegate.analyticsToken
                ),
                hashMapOf(
                    HEADER_CONTENT_TYPE to PARAM_CONTENT_TYPE
                ),
                toJson(postData),
                PARAM_CONTENT_TYPE,
                // the response body is ignored
                { },
                AXSRequest.defaultErrorReader
            )
        )

}
