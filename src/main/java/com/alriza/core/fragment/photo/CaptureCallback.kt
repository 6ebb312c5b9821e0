/*
 * Implemented by the photo screen; CaptureFragment calls it after frame loads, permission checks
 * and uploads.
 */
package com.alriza.core.fragment.photo

import com.rendarex.data.client.model.v2.response.PostCard

/**
 * What CaptureFragment tells the photo screen: the frames to shoot in, the camera to start, and
 * how sharing a photo to the photo wall went.
 */
interface CaptureCallback {
    /**
     * When this is false, a frames result is dropped instead of shown.
     */
    fun isViewActive(): Boolean

    fun showPostCards(frameList: MutableList<PostCard>)

    fun showSnackbar(message: String)

    fun showErrorDialog(message: String)

    fun logPhotowallShare(frameList: List<PostCard>)

    fun onShareResult(success: Boolean)

    fun openSelfieHub()

    fun initCamera()

    fun showProgress(show: Boolean)

    fun restoreScreen()
}
