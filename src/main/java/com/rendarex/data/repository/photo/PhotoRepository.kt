/*
 * Wraps the photo endpoints of the API service. Frame lists, photo pages and photo creation are
 * scoped to the venue and event currently stored in preferences. Reporting and uploading pass
 * their arguments straight through. The preference values are read on each call, so a change of
 * selection affects the very next request.
 */
package com.rendarex.data.repository.photo

import com.rendarex.data.client.RendaRexApiServiceV3
import com.rendarex.data.client.model.ReportResponse
import com.rendarex.data.client.model.v2.body.PhotoBody
import com.rendarex.data.client.model.v2.response.ImageUrlResponse
import com.rendarex.data.client.model.v2.response.PhotoResponse
import com.rendarex.data.client.model.v2.response.PostCardResponse
import com.rendarex.data.client.model.v2.response.StandardResponse
import com.rendarex.data.di.RendaRexData
import com.rendarex.data.helper.Preferences
import io.reactivex.Single
import javax.inject.Inject
import okhttp3.RequestBody
/**
 * Obtains its API service and preferences through RendaRexData's component in init, so it can be
 * built with no arguments once that component exists.
 */
class PhotoRepository {

    @Inject lateinit var rendaRexApiServiceV3: RendaRexApiServiceV3
    @Inject lateinit var preferences: Preferences

    init {
        RendaRexData.component.inject(this)
    }

    /**
     * Only a fixed page size of 50 is sent and no page number is passed, so callers cannot page
     * through frames from here.
     */
    fun getFrames(): Single<PostCardResponse> {
        return rendaRexApiServiceV3.getFrames(
            venueId = preferences.selectedVenueId,
            eventId = preferences.selectedEventId,
            pageSize = 50
        )
    }

    /**
     * The trending flag is forwarded as the service's me argument, and page and pageSize pass
     * through unchanged.
     */
    fun getPaginatedPhotos(trending: Boolean, page: Int, pageSize: Int): Single<PhotoResponse> {
        return rendaRexApiServiceV3.getPhotos(
            venueId = preferences.selectedVenueId,
            eventId = preferences.selectedEventId,
            me = trending,
            pageSize = pageSize,
            page = page
        )
    }

    /**
     * The body takes the venue and event selected at call time. Its arguments are positional:
     * venue id, then event id, then the url.
     */
    fun postPhotoCreate(url: String): Single<StandardResponse> {
        val photoBody = PhotoBody(
            preferences.selectedVenueId,
            preferences.selectedEventId,
            url
        )

        return rendaRexApiServiceV3.postPhotoCreate(photoBody)
    }

    fun reportImage(photoId: Int): Single<ReportResponse> {
        return rendaRexApiServiceV3.reportPhoto(photoId)
    }

    /**
     * The first argument is always the fixed string "photoBooth", so every upload made here
     * carries that same value.
     */
    fun uploadImage(requestBody: RequestBody): Single<ImageUrlResponse> {
        return rendaRexApiServiceV3.postPhotoUpload("photoBooth", requestBody)
    }
}
