/*
 * Holds the photo booth's state for one screen: a CaptureCallback attached between attachView and
 * detachView, the frames from the last load, and the bytes of the captured photo. onResume loads
 * the frames and starts the camera through the callback. createLayeredBitmap lays the frame at the
 * shown index over a photo. setPhotoData then uploadPhoto saves the bytes to a temporary file,
 * uploads it and posts its URL to the wall. Rx work runs on io threads and reports on the main
 * thread, and detachView cancels whatever is still running.
 */
package com.alriza.core.fragment.photo

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.rendarex.data.client.model.v2.response.PostCard
import com.rendarex.data.interactor.photo.PhotoInteractor
import com.rendarex.data.interactor.photo.PhotoInteractorImpl
import com.rendarex.sdk.util.BitmapUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import uk.co.spurs.official.R
import java.io.File

/**
 * The photo booth's logic behind PhotoActivity: the frames (post cards) of the selected venue, the
 * camera permission, a photo laid under the chosen frame, and its upload to the photo wall.
 */
class CaptureFragment(private val activity: Activity) {

    /**
     * A single-method interface, so callers can pass a lambda.
     */
    fun interface LayeredBitmapListener {
        fun onLayeredBitmap(bitmap: Bitmap)
    }

    private val interactor: PhotoInteractor = PhotoInteractorImpl()
    private val disposables = CompositeDisposable()
    /**
     * Null while detached; every call goes through ?. so a late result reaches nobody.
     */
    private var view: CaptureCallback? = null
    /**
     * Replaced only by a successful frames load. It is read by index in createLayeredBitmap and
     * reported whole after a share.
     */
    private var frames: List<PostCard> = emptyList()
    private var photoData: ByteArray? = null

    fun attachView(view: CaptureCallback) {
        this.view = view
    }

    fun detachView() {
        disposables.clear()
        view = null
    }

    /** Loads the frames, then starts the camera; a venue without frames has no photo booth. */
    fun onResume() {
        disposables.add(interactor.frames
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ list ->
                val view = view?.takeIf { it.isViewActive() } ?: return@subscribe
                frames = list
                if (list.isEmpty()) {
                    view.showErrorDialog(activity.getString(R.string.selfie_no_frames))
                } else {
                    view.showPostCards(list.toMutableList())
                    view.initCamera()
                }
            }, { view?.showErrorDialog(activity.getString(R.string.error_please_try_again)) }))
    }

    /** Starts the camera when its permission is held, else asks for it (the answer goes to the screen). */
    fun requestCameraPermission() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            onCameraPermissionGranted()
        } else {
            // The screen must call onCameraPermissionGranted when the grant comes back with
            // CAMERA_PERMISSION_REQ.
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA), CAMERA_PERMISSION_REQ)
        }
    }

    fun onCameraPermissionGranted() {
        // Only restoreScreen is called here; starting the camera is left to the screen.
        view?.restoreScreen()
    }

    /** The photo with the frame at frameIndex laid over it, handed to the listener once loaded. */
    fun createLayeredBitmap(bitmap: Bitmap?, listener: LayeredBitmapListener, frameIndex: Int) {
        val photo = bitmap ?: return
        // An index outside the frames (say 3 with three frames, or any index before they load)
        // hands back the bare photo at once.
        val frame = frames.getOrNull(frameIndex) ?: return listener.onLayeredBitmap(photo)
        Glide.with(activity).asBitmap().load(frame.imageUrl).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                // Glide calls this on the main thread once the frame bitmap is decoded.
                listener.onLayeredBitmap(BitmapUtil.overlayBitmaps(photo, resource))
            }

            // A frame that fails to load still yields the bare photo, so the listener is not left
            // waiting.
            override fun onLoadFailed(errorDrawable: Drawable?) = listener.onLayeredBitmap(photo)

            // Nothing to release: the frame bitmap was already handed to overlayBitmaps.
            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }

    fun setPhotoData(data: ByteArray?) {
        photoData = data
    }

    /** Sends the photo, then posts it to the photo wall of the selected venue. */
    fun uploadPhoto() {
        // Without bytes from setPhotoData nothing happens and no progress is shown.
        val data = photoData ?: return
        view?.showProgress(true)
        // Written on the calling thread, before any scheduler applies, into the app's cache
        // directory.
        val file = File.createTempFile("photo", ".jpg", activity.cacheDir).apply { writeBytes(data) }
        disposables.add(interactor.uploadImage(file)
            .flatMap { interactor.postPhotoCreate(it.url) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { file.delete() }
            .subscribe({
                view?.showProgress(false)
                // Reports all loaded frames, not only the one the photo was taken in.
                view?.logPhotowallShare(frames)
                view?.onShareResult(true)
            }, {
                view?.showProgress(false)
                view?.onShareResult(false)
            }))
    }

    companion object {
        /**
         * The request code that the camera permission answer comes back with.
         */
        private const val CAMERA_PERMISSION_REQ = 123
    }
}
