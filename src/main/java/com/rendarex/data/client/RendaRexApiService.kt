/*
 * Every path begins with v2/, so the base URL of this Retrofit instance must sit above the version
 * segment. Every call returns a Single.
 */
package com.rendarex.data.client

import com.rendarex.data.client.model.v2.response.AudioTrackData
import com.rendarex.data.client.model.v2.response.CollectionPoint
import com.rendarex.data.client.model.v2.response.LoyaltyGroupResponse
import com.rendarex.data.client.model.v2.response.LoyaltyValidateResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The v2 API: loyalty groups, collection points and audio playlists.
 */
interface RendaRexApiService {

    /**
     * Honours cacheMode as the v1 reads do, and sends the event and venue ids as query parameters.
     */
    @GET("v2/loyalty-groups")
    fun getLoyaltyGroups(
        @Header("Cache-Control") cacheMode: CacheMode,
        @Query("eventId") eventId: Int,
        @Query("venueId") venueId: Int
    ): Single<LoyaltyGroupResponse>

    /**
     * The map is sent as the request body, in the form the configured converter gives it.
     */
    @POST("v2/loyalty-groups/{id}/validate")
    fun loyaltyValidate(@Path("id") loyaltyId: Int, @Body params: Map<String, String>): Single<LoyaltyValidateResponse>

    @GET("v2/collection-points/{id}")
    fun getCollectionPoint(@Path("id") id: Int): Single<CollectionPoint>

    /**
     * Retrofit URL-encodes the pin as a path segment, and the tracks arrive as one array.
     */
    @GET("v2/audio/playlists/{pin}/tracks")
    fun getAudioTracks(@Path("pin") pin: String): Single<ArrayList<AudioTrackData>>
}
