/*
 * Wraps a photo repository for frames, the photo wall, reports and image uploads, unwrapping list
 * responses to their items. A page counter is shared between getPaginatedPhotos and
 * refreshPhotoWall and tracks the next wall page to fetch. Callers reset it with refreshPhotoWall
 * before reloading the wall from the top.
 */
package com.rendarex.data.interactor.photo

import com.rendarex.data.client.model.ReportResponse
import com.rendarex.data.client.model.v2.response.ImageUrlResponse
import com.rendarex.data.client.model.v2.response.Photo
import com.rendarex.data.client.model.v2.response.PostCard
import com.rendarex.data.client.model.v2.response.StandardResponse
import com.rendarex.data.repository.photo.PhotoRepository

import io.reactivex.Single

import java.io.File

import okhttp3.MediaType
import okhttp3.RequestBody

class PhotoInteractorImpl: PhotoInteractor {

    companion object

    private var photoRepository = PhotoRepository()
    /**
     * One-based. For example, after two successful loads it holds 3.
     */
    private var page = 1

    override fun getFrames(): Single<List<PostCard>> {
        return photoRepository.getFrames().flatMap { Single.just(it.items) }
    }

    override fun postPhotoCreate(url: String): Single<StandardResponse> =
        photoRepository.postPhotoCreate(url)

    override fun getPaginatedPhotos(refresh: Boolean): Single<List<Photo>> {
        val perPage = 30
        // Each successful page load advances the page counter
        return photoRepository
            .getPaginatedPhotos(refresh, page, perPage)
            .flatMap {
                // This runs only on success, so a failed request leaves the counter alone and the
                // next call retries the same page. The refresh flag is passed through but does not
                // reset the counter; only refreshPhotoWall does.
                page++
                Single.just(it.items)
            }
    }

    override fun uploadImage(photo: File): Single<ImageUrlResponse>{
        // Every file is sent as image/jpeg whatever its real format.
        val mediaType = MediaType.parse("image/jpeg")
        val body = RequestBody.create(mediaType, photo)
        return photoRepository.uploadImage(body)
    }

    override fun reportImage(imageId: Int): Single<ReportResponse>{
        return photoRepository.reportImage(imageId)
    }

    override fun refreshPhotoWall() {
        page = 1
    }
}
