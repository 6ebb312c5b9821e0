package com.belrelia.sdk.core.api.identity

import com.belrelia.sdk.core.api.ApiType
import com.belrelia.sdk.core.api.AxsApiDelegate
import com.belrelia.sdk.core.api.BaseApi
import com.belrelia.sdk.core.base.models.proximity.AXSRegion
import com.belrelia.sdk.core.base.models.proximity.AXSRegionAction
import com.belrelia.sdk.core.models.AXSIdentity
import com.belrelia.sdk.core.models.Location
import com.belrelia.sdk.core.networking.AXSApiError
import com.belrelia.sdk.core.networking.AXSRequest

/**
 * The Identity Api
 *
 * @param apiDelegate The API delegate that provides both required elements and utilities for the API
 */
class IdentityApi(apiDelegate: AxsApiDelegate) : BaseApi<AxsApiDelegate>(apiDelegate) {
    companion object {
        private const val ENDPOINT_UPDATE_IDENTITY = "identity"
        private const val ENDPOINT_LINK_IDENTITY = "identity/named"
        private const val ENDPOINT_POST_IDENTITY_LOCATION = "identity/location"
    }

    /**
     * A fresh map is built per request, so each request gets the identity token current at build
     * time.
     */
    private fun getQuery(): HashMap<String, String> = hashMapOf(QUERY_ACCESS_TOKEN to apiDelegate.identityToken)

    /**
     * Link the device's identity with the given Identity
     *
     * @param identity The identity to link to
     *
     * @return the request, whose response body is ignored
     */
    fun linkIdentity(identity: AXSIdentity): AXSRequest<Unit, AXSApiError> {
        val url = buildUrl(ApiType.Identity, ENDPOINT_LINK_IDENTITY)
        // responseReader ignores the body, so success yields Unit and only errors are parsed.
        return AXSRequest<Unit, AXSApiError>(url = url,
            method = AXSRequest.Method.POST,
            query = getQuery(),
            body = toJson(identity),
            dataReader = {},
            errorReader = AXSRequest.defaultErrorReader
        ).addRequiredParameters()
    }

    /**
     * Notify the server of a user's location
     *
     * @param action The event that triggered this
     * @param region The region that was breached
     *
     * @return the request, whose response body is ignored
     */
    @Suppress("LongMethod")
    fun postIdentityLocation(action: AXSRegionAction, region: AXSRegion): AXSRequest<Unit, AXSApiError> {
        val body = HashMap<String, Any>()

        val app = mapOf(
            "appId" to apiDelegate.appId,
            "clientId" to apiDelegate.shortClientId
        )

        val meta = mapOf(
            "createdOn" to System.currentTimeMillis()
        )

        // The "location" key is only added when the region has a geofence; otherwise the body has
        // no "location" entry at all.
        region.geofence?.let {
            mapOf(
                "longitude" to it.longitude,
                "latitude" to it.latitude
            )
        }?.let {
            body["location"] = it
        }

        // Each coordinate gets its own seconds timestamp taken as it is mapped; with no geofence
        // or no coordinates the region still carries an empty list rather than omitting the key.
        val coordinates = region.geofence?.coordinates?.map {
            mapOf(
                "longitude" to it.longitude,
                "latitude" to it.latitude,
                "timestamp" to (System.currentTimeMillis() / 1000)
            )
        } ?: mutableListOf()


        // "timestamp" here is in seconds while meta "createdOn" is in milliseconds; both read the
        // clock separately, so they can differ slightly.
        val regionBody = hashMapOf(
            "typeId" to region.type.value,
            "id" to region.id,
            "action" to action.value,
            "timestamp" to System.currentTimeMillis() / 1000,
            "coordinates" to coordinates
        )

        body["app"] = app
        body["meta"] = meta
        body["region"] = regionBody
        // The "user" entry is only sent when a user id is known, so anonymous devices post without
        // it.
        apiDelegate.userId?.let {
            body["user"] = mapOf("userId" to it)
        }

        val url = buildUrl(ApiType.Identity, ENDPOINT_POST_IDENTITY_LOCATION)
        return AXSRequest<Unit, AXSApiError>(url = url,
            method = AXSRequest.Method.POST,
            query = getQuery(),
            body = toJson(body),
            dataReader = {},
            errorReader = AXSRequest.defaultErrorReader
        ).addRequiredParameters()
    }

    /**
     * Update the identity on the server
     *
     * @param identity The identity to update
     *
     * @return the request, whose response body is ignored
     */
    fun updateIdentity(identity: AXSIdentity): AXSRequest<Unit, AXSApiError> {
        val url = buildUrl(ApiType.Identity, ENDPOINT_UPDATE_IDENTITY)
        return AXSRequest<Unit, AXSApiError>(url = url,
            method = AXSRequest.Method.POST,
            query = getQuery(),
            headers = hashMapOf("AXSSDK-Version" to "4.13"),
            body = toJson(identity),
            dataReader = {},
            errorReader = AXSRequest.defaultErrorReader
        ).addRequiredParameters()
    }

    /**
     * Update the user's location
     *
     * @param location The user's location
     * @return the request, whose response body is ignored
     */
    fun updateLocationForIdentity(location: Location): AXSRequest<Unit, AXSApiError> {
        // This posts to the same endpoint as postIdentityLocation but with the serialized Location
        // as the whole body, not the app/meta/region envelope.
        val url = buildUrl(ApiType.Identity, ENDPOINT_POST_IDENTITY_LOCATION)
        return AXSRequest<Unit, AXSApiError>(url = url,
            method = AXSRequest.Method.POST,
            query = getQuery(),
            body = location.toJson(),
            dataReader = {},
            errorReader = AXSRequest.defaultErrorReader
        ).addRequiredParameters()
    }
}
