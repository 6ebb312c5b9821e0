package com.belrelia.sdk.core.api.tracking.exceptions

import com.belrelia.sdk.core.api.ApiType
import com.belrelia.sdk.core.api.AxsApiDelegate
import com.belrelia.sdk.core.api.BaseApi
import com.belrelia.sdk.core.networking.AXSApiError
import com.belrelia.sdk.core.networking.AXSRequest

/**
 * Api that contacts the error reporting service in
 * order to log crashes to the server
 *
 * @param apiDelegate The api delegate for the base api
 */
class ErrorReportingApi internal constructor(apiDelegate: AxsApiDelegate) : BaseApi<AxsApiDelegate>(apiDelegate) {

    /**
     * Sends error data to the reporting endpoint
     */
    fun sendErrorData(errorData: Map<String, Any?>): AXSRequest<Unit, AXSApiError> {
        // The error data goes in the JSON body, while the reporting token travels as an
        // access_token parameter.
        return AXSRequest<Unit, AXSApiError>(
            url = buildUrl(ApiType.Reporting, ENDPOINT_REPORT_ERROR),
            method = AXSRequest.Method.POST,
            query = hashMapOf("access_token" to apiDelegate.getErrorReportingToken()),
            headers = hashMapOf("Content-Type" to  "application/json"),
            dataReader = {
                //Do Nothing
            },
            errorReader = AXSRequest.Companion.defaultErrorReader,
            body = toJson(errorData)
        ).addRequiredParameters()
    }

    companion object {
        /**
         * Endpoint to send report error
         */
        private const val ENDPOINT_REPORT_ERROR = "report/bug"
    }

}
