package com.belrelia.sdk.core.api.content.venues

import com.belrelia.sdk.core.api.ApiType
import com.belrelia.sdk.core.api.AxsApiDelegate
import com.belrelia.sdk.core.api.BaseApi
import com.belrelia.sdk.core.event.models.ArraysTypeAdapterFactory
import com.belrelia.sdk.core.http.serializers.DateDeserializer
import com.belrelia.sdk.core.networking.AXSApiError
import com.belrelia.sdk.core.networking.AXSRequest
import com.google.gson.GsonBuilder
import com.google.gson.stream.JsonReader
import java.io.InputStream
import java.io.InputStreamReader
import java.util.Date

/**
 * Venues API implementation for retrieving venue information from AXS.
 */
class VenuesApi(
    apiDelegate: AxsApiDelegate
) : BaseApi<AxsApiDelegate>(apiDelegate) {

    /**
     * Calls super first so the base settings stay in place; the Date deserializer and array
     * adapter factory are added on top of them.
     */
    override fun configureGson(builder: GsonBuilder): GsonBuilder {
        return super.configureGson(builder)
            .registerTypeAdapter(Date::class.java, DateDeserializer())
            .registerTypeAdapterFactory(ArraysTypeAdapterFactory())
    }

    /**
     * Retrieves venue information by venue ID.
     *
     * @param venueId The unique identifier of the venue to retrieve
     * @return An AXSRequest containing a VenuesResponse with venue information
     */
    fun getVenueById(venueId: Long): AXSRequest<VenuesResponse, AXSApiError> =
        addRequiredParameters(
            AXSRequest(
                url = buildUrl(ApiType.Web, ENDPOINT_GET_VENUE_BY_ID, venueId),
                method = AXSRequest.Method.GET,
                dataReader = { it: InputStream ->
                    gson.fromJson<VenuesResponse>(JsonReader(InputStreamReader(it)), VenuesResponse::class.java)
                },
                errorReader = AXSRequest.defaultErrorReader
            )
        )

    /**
     * Kept private so other classes cannot build venue URLs outside getVenueById.
     */
    companion object {
        // The %s is filled with the venue id passed to buildUrl, so venue 42 becomes "venues/42".
        private const val ENDPOINT_GET_VENUE_BY_ID = "venues/%s"
    }
}
