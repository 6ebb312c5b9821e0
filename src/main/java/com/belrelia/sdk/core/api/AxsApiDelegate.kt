/*
 * AXSSDK's apiDelegate implements this by reading the current config, cache and repositories on
 * every access, so an API always sees the latest tokens. userToken and userId are nullable for
 * when no user is known.
 */
package com.belrelia.sdk.core.api

/**
 * The SDK's credentials and the signed-in user's tokens, read by the APIs as each request is built.
 */
interface AxsApiDelegate : ApiDelegate {
    val appId: String
    val clientId: String
    val clientSecret: String
    val shortClientId: Long
    val partnerClientId: String
    val userToken: String?
    val userId: String?
    val regionId: String
    val oAuthToken: String
    val identityToken: String
    val coreApiGatewayToken: String
    val forgetPasswordToken: String
    val clientConfigsToken: String
    val analyticsToken: String
    val flashAuth: String
    val orderHistoryTimeout: Long?
    fun getErrorReportingToken(): String
}
