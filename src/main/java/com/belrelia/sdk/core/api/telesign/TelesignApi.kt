/*
 * Builds signed POST requests that ask a TeleSign service to deliver a verification code to a
 * phone number, either by voice call or by SMS. validatePhone packs the phone number, a fixed ucid
 * and the code into JSON, URL-encodes it, and stamps the current date. It then signs those values
 * with HMAC-SHA256 under the customer API key. The result is an unsent AXSRequest. The two public
 * methods differ only in the endpoint they pass.
 */
package com.belrelia.sdk.core.api.telesign

import com.belrelia.sdk.core.api.ApiType
import com.belrelia.sdk.core.api.AxsApiDelegate
import com.belrelia.sdk.core.api.BaseApi
import com.belrelia.sdk.core.managers.flashseats.telesign.SignatureGenerator
import com.belrelia.sdk.core.networking.AXSApiError
import com.belrelia.sdk.core.networking.AXSRequest
import com.belrelia.sdk.core.utils.EncodingUtils
import com.belrelia.sdk.core.utils.tryOrNull
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal class TelesignApi(
    apiDelegate: AxsApiDelegate,
    private val customerIdProvider: () -> String,
    private val customerApiKey: () -> String
) : BaseApi<AxsApiDelegate>(apiDelegate) {

    companion object {
        private const val ENDPOINT_CALL_VERIFICATION = "verify/call"
        private const val ENDPOINT_SMS_VERIFICATION = "verify/sms"
    }

    /**
     * A fixed US locale keeps day and month names in English whatever the device locale, and ZZZ
     * writes the zone offset as, for example, +0000.
     */
    private val dateFormat = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss ZZZ", Locale("en", "US"))

    private fun getAuthorization(
        method: String,
        contentType: String,
        xTsDate: String,
        encodedPostData: String,
        resource: String
    ): String {
        // The lines to sign are, in order: method, content type, an empty content-MD5 slot, the
        // auth-method header, the date header, the body and the resource path. The server must
        // rebuild exactly the same lines for the signature to match.
        val stringToSign = String.format(
            "%s\n%s\n\nx-ts-auth-method:HMAC-SHA256\nx-ts-date:%s\n%s\n%s",
            method, contentType, xTsDate, encodedPostData, resource
        )

        // An empty signature is sent when signing fails
        val cleanSignature = tryOrNull {
            SignatureGenerator.generateHmacSHA256Signature(stringToSign, customerApiKey()).trim()
        } ?: ""
        // Produces "TSA <customer id>:<base signature>". Both providers are invoked on every
        // request, so a changed id or key takes effect on the next call.
        return String.format(
            "TSA %s:%s",
            customerIdProvider() ,
            cleanSignature
        )
    }

    private fun validatePhone(
        phoneNumber: String,
        endpoint: String,
        verifyCode: Long
    ): AXSRequest<Unit, AXSApiError> {
        val params = HashMap<String, String>()
        params["phone_number"] = phoneNumber
        params["ucid"] = "ATCK"
        params["verify_code"] = verifyCode.toString()
        val encodedPostData = EncodingUtils.urlEncodedString( JSONObject(params as Map<String, String>))
        // The date is read once so that the signed x-ts-date and the X-TS-Date header carry the
        // identical string.
        val xTsDate = dateFormat.format(Date())

        val headers = HashMap<String, String>().apply {
            put(
                "Authorization",
                getAuthorization(
                    "POST",
                    "application/x-www-form-urlencoded",
                    xTsDate,
                    encodedPostData,
                    "/v1/$endpoint"
                )
            )
            put("X-TS-Date", xTsDate)
            put("X-TS-Auth-Method", "HMAC-SHA256")
            put("Content-Type", "application/x-www-form-urlencoded")
        }

        return AXSRequest(
            url = buildUrl(ApiType.TeleSign, endpoint),
            method = AXSRequest.Method.POST,
            headers = headers,
            body = encodedPostData,
            contentType = "application/x-www-form-urlencoded",
            dataReader = { },
            errorReader = AXSRequest.defaultErrorReader
        )
    }

    fun validatePhoneThroughCall(
        phoneNumber: String,
        verifyCode: Long
    ): AXSRequest<Unit, AXSApiError> {
        return validatePhone(phoneNumber, ENDPOINT_CALL_VERIFICATION, verifyCode)
    }

    fun validatePhoneThroughSms(
        phoneNumber: String,
        verifyCode: Long
    ): AXSRequest<Unit, AXSApiError> {
        return validatePhone(phoneNumber, ENDPOINT_SMS_VERIFICATION, verifyCode)
    }
}
