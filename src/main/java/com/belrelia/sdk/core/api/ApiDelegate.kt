/*
 * Holds the single value BaseApi needs to build urls; AxsApiDelegate adds the credentials.
 */
package com.belrelia.sdk.core.api

/**
 * What every API needs from its owner: the base url that the services are reached under.
 */
interface ApiDelegate {
    val baseUrl: String
}
