package com.belrelia.sdk.core.api.content.artists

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
 * API wrapper for the "performers" endpoints
 * Provides access to performer/artist data
 */
internal class ArtistsApi(apiDelegate: AxsApiDelegate) : BaseApi<AxsApiDelegate>(apiDelegate) {

    /**
     * The single placeholder takes the performer id, so id 42 gives "performers/42" on the Web
     * host.
     */
    companion object {
        private const val ENDPOINT_GET_ARTIST_BY_ID = "performers/%s"
    }

    /**
     * Dates are parsed with DateDeserializer and array fields go through ArraysTypeAdapterFactory;
     * other ApiTypes keep the base Gson setup.
     */
    override fun configureGson(builder: GsonBuilder): GsonBuilder {
        return super.configureGson(builder)
            .registerTypeAdapter(Date::class.java, DateDeserializer())
            .registerTypeAdapterFactory(ArraysTypeAdapterFactory())
    }

    /**
     * Retrieves a specific artist/performer by ID
     * @param id The ID of the artist to retrieve
     * @return AXSRequest with ArtistsResponse containing the artist data
     */
    fun getArtistById(id: Long): AXSRequest<ArtistsResponse, AXSApiError> =
        addRequiredParameters(
            AXSRequest(
                url = buildUrl(ApiType.Web, ENDPOINT_GET_ARTIST_BY_ID, id),
                method = AXSRequest.Method.GET,
                dataReader = { s: InputStream ->
                    gson.fromJson<ArtistsResponse>(JsonReader(InputStreamReader(s)), ArtistsResponse::class.java)
                },
                errorReader = AXSRequest.defaultErrorReader
            )
        )
}
