/*
 * Builds authorized POST requests that fetch the country list or the state list through the core
 * API gateway. getCountries and getStates each wrap the user token, email, cache version, region
 * and fixed query parameters in a GetCountriesStatesPayload, whose path picks the service. Each
 * sends that payload as the JSON body, with the gateway token as a URL query parameter.
 * configureGson adds the country and state deserializers to the Gson builder, so responses parse
 * into the SDK models.
 */
package com.belrelia.sdk.core.api.user.geography

import com.belrelia.sdk.core.api.ApiType
import com.belrelia.sdk.core.api.AxsApiDelegate
import com.belrelia.sdk.core.api.token.AXSAuthorizationApiError
import com.belrelia.sdk.core.api.token.AuthorizedApi
import com.belrelia.sdk.core.models.AXSCountry
import com.belrelia.sdk.core.models.AXSState
import com.belrelia.sdk.core.networking.AXSRequest
import com.google.gson.GsonBuilder
import com.google.gson.stream.JsonReader
import java.io.InputStreamReader

class GeographicalApi(apiDelegate: AxsApiDelegate) : AuthorizedApi(apiDelegate) {
    companion object {
        private const val PARAM_METHOD = "get"

        // ID of the site skin
        private const val PARAM_SITE_SKIN = 0

        // ID of the site (region)
        private const val PARAM_SITE_ID = 1
        /**
         * Both requests post to this one endpoint despite its name; only the payload path tells
         * the gateway which list to return.
         */
        private const val ENDPOINT_GET_CREDIT_CARDS = "gateway/core-api"

        /**
         * Service paths put in the payload rather than the URL.
         */
        private const val PARAM_GET_COUNTRIES_PATH = "Countries.svc/"
        private const val PARAM_GET_STATES_PATH = "States.svc/"
    }

    /**
     * Calls the base configuration first so its settings stay, then adds the two type adapters.
     */
    override fun configureGson(builder: GsonBuilder): GsonBuilder {
        return super.configureGson(builder)
            .registerTypeAdapter(AXSCountry::class.java, CountryDeserializer())
            .registerTypeAdapter(AXSState::class.java, StateDeserializer())
    }

    fun getCountries(
        email: String,
        cacheVersion: Long,
        regionId: String
    ): AXSRequest<List<AXSCountry>, AXSAuthorizationApiError> {
        // cacheVersion travels as a string, so 42L becomes "42", and siteSkinId and siteId are
        // always 0 and 1.
        val payload = GetCountriesStatesPayload(
            accessToken = apiDelegate.userToken,
            userId = email,
            method = PARAM_METHOD,
            path = PARAM_GET_COUNTRIES_PATH,
            cacheVersion = cacheVersion.toString(),
            regionCode = regionId,
            parameters = CountryStateQueryParams(
                siteSkinId = PARAM_SITE_SKIN,
                clientId = apiDelegate.shortClientId,
                axsAppId = apiDelegate.appId,
                siteId = PARAM_SITE_ID
            )
        )

        // The user token goes in the body while the gateway token goes in the query. On success
        // the body is read as a GetCountriesResponse and only its countries list is returned, so
        // each country's states list comes back empty.
        return AXSRequest.build(
            url = buildUrl(ApiType.Web, ENDPOINT_GET_CREDIT_CARDS),
            method = AXSRequest.Method.POST,
            parameters = hashMapOf(
                QUERY_ACCESS_TOKEN to apiDelegate.coreApiGatewayToken
            ),
            dataJson = toJson(payload),
            onResultSuccess = { inputStream ->
                gson.fromJson<GetCountriesResponse>(JsonReader(InputStreamReader(inputStream)), GetCountriesResponse::class.java).countries
            }
        )
    }

    /**
     * Same request as getCountries except for the States.svc path and the response type.
     */
    fun getStates(
        email: String,
        cacheVersion: Long,
        regionId: String
    ): AXSRequest<List<AXSState>, AXSAuthorizationApiError> {
        val payload = GetCountriesStatesPayload(
            accessToken = apiDelegate.userToken,
            userId = email,
            method = PARAM_METHOD,
            path = PARAM_GET_STATES_PATH,
            cacheVersion = cacheVersion.toString(),
            regionCode = regionId,
            parameters = CountryStateQueryParams(
                siteSkinId = PARAM_SITE_SKIN,
                clientId = apiDelegate.shortClientId,
                axsAppId = apiDelegate.appId,
                siteId =  PARAM_SITE_ID
            )
        )

        // On success the body is read as a GetStatesResponse and only its states list is returned.
        return AXSRequest.build(
            url = buildUrl(ApiType.Web, ENDPOINT_GET_CREDIT_CARDS),
            method = AXSRequest.Method.POST,
            parameters = hashMapOf(
                QUERY_ACCESS_TOKEN to apiDelegate.coreApiGatewayToken
            ),
            dataJson = toJson(payload),
            onResultSuccess = { inputStream ->
                gson.fromJson<GetStatesResponse>(JsonReader(InputStreamReader(inputStream)), GetStatesResponse::class.java).states
            }
        )
    }
}
