/*
 * Runs a photo-booth screen: a live camera preview sits under a pager of postcard frames, a still
 * is captured, and the user can save and share it or post it to a photo wall. screenState moves
 * the UI between CAMERA, PROCESSING and PREVIEW. The camera's JPEG bytes go through
 * ProcessImageTask, which rotates and crops them into capturedBitmap and capturedData and keeps a
 * scaled preview under memoryKey. CameraHelper is rebuilt in onStart and its camera is released in
 * onPause, so capture and retake must cope with a null camera. A CaptureFragment attached in
 * onCreate builds layered bitmaps and uploads them. A global layout listener sizes the views from
 * the screen width and drives the scroll-linked translations.
 */
package com.alriza.core.activity

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.hardware.Camera
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.alriza.core.adapter.PostCardPagerAdapter
import com.alriza.core.fragment.HubDynamicFragment
import com.alriza.core.fragment.photo.CaptureCallback
import com.alriza.core.fragment.photo.CaptureFragment
import com.alriza.core.util.CameraHelper
import com.alriza.core.util.setupToolbar
import com.google.android.material.snackbar.Snackbar
import com.rendarex.common.base.BaseActivity2
import com.rendarex.common.firebase.FirebaseInfo
import com.rendarex.common.util.DialogHelper
import com.rendarex.common.util.WindowUtils
import com.rendarex.data.client.model.v2.response.PostCard
import com.rendarex.data.helper.Preferences
import com.rendarex.sdk.fragment.PermissionFragment
import com.rendarex.sdk.util.BitmapUtil
import com.rendarex.sdk.util.IntentBuilder
import com.rendarex.sdk.view.callback.OnScrollChanged
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_photo_material.*
import timber.log.Timber
import uk.co.spurs.official.R

/**
 * Implements OnScrollChanged so the notifying scroll view can call scrollChanged, and
 * PermissionFragment.OnSelectOption so the permission and confirmation dialogs report the button
 * the user chose.
 */
class PhotoActivity : BaseActivity2(), CaptureCallback, PermissionFragment.OnSelectOption,
    OnScrollChanged {

    @Inject
    lateinit var preferences: Preferences

    private var progressDialog: AlertDialog? = null

    //MARK: Camera vars
    private var cameraHelper: CameraHelper? = null
    /**
     * setScreenState is the only writer after initialisation, and onResume forces it back to
     * CAMERA.
     */
    private var screenState = ScreenState.CAMERA
    /**
     * Holds the JPEG bytes of the cropped capture; shareBitmap overwrites them with the layered
     * image before uploading.
     */
    var capturedData: ByteArray? = null
    /**
     * Key returned by BitmapUtil.saveBitmapToMemory for the scaled preview; restoreScreen uses it
     * to reload the preview in PREVIEW state.
     */
    var memoryKey: String? = null
    /**
     * Full-resolution cropped capture, used as the base when createLayeredBitmap composes the
     * chosen frame over it.
     */
    var capturedBitmap: Bitmap? = null
    private var captureFragment: CaptureFragment? = null
    /**
     * Stopping the preview freezes the camera view while the JPEG bytes are decoded off the main
     * thread.
     */
    private var pictureCallback: Camera.PictureCallback = Camera.PictureCallback { data, camera ->
        camera.stopPreview()

        ProcessImageTask().execute(data)
    }

    /**
     * Set by a successful onShareResult and cleared by resetCapture, so one capture is uploaded at
     * most once.
     */
    private var photoShared = false;

    /**
     * Lets the explanation dialog appear only once; a second check that still lacks the grant
     * closes the screen.
     */
    private var cameraPermissionRequested = false

    //MARK: Camera methods

    /** check if the camera permission is granted, asking for it once otherwise **/
    private fun ensureCameraPermission(): Boolean {
        // Stays false both when the dialog is shown and when the activity finishes, so callers
        // only proceed on an actual grant.
        var canUseCamera = false

        if (ContextCompat.checkSelfPermission(this@PhotoActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (cameraPermissionRequested) {
                Toast.makeText(this@PhotoActivity, R.string.require_permission_camera, Toast.LENGTH_LONG).show()
                finish()
            } else {
                cameraPermissionRequested = true

                val permissionFragment = PermissionFragment.newInstance(
                    getString(R.string.camera_permission_title),
                    getString(R.string.camera_permission_description),
                    getString(R.string.camera_permission_button),
                    R.drawable.ic_permission_camera,
                    PermissionFragment.Permissions.CAMERA
                )
                permissionFragment.show(supportFragmentManager, permissionFragment.tag)
            }
        } else {
            canUseCamera = true
        }

        return canUseCamera
    }

    /**
     * Switch between front and back camera
     */
    private fun switchCamera() {
        // The switch is deferred until the current message finishes, and is skipped when the
        // helper is null.
        postWhenViewReady(Runnable { getCameraHelper()?.switchCamera() })
    }

    /** posts the runnable only once the switch camera button exists **/
    private fun postWhenViewReady(runnable: Runnable) {
        // Returns without posting when the synthetic view lookup gives null, for example before
        // the layout is set.
        buttonSwitchCamera ?: return

        val wait = Handler();
        wait.post(runnable);
    }

    private fun capturePicture() {
        // The camera is null after onPause releases it or when it was never opened.
        val camera = cameraHelper?.camera

        if (camera != null) {
            // PROCESSING hides the capture and switch buttons before takePicture, so a second tap
            // cannot start another capture while one is pending.
            setScreenState(ScreenState.PROCESSING)

            try {
                camera.takePicture(null, null, pictureCallback)
            } catch (runtimeException: RuntimeException) {
                // On failure the message, if any, is shown and the UI goes back to CAMERA so the
                // user can try again.
                Timber.e(runtimeException, "Exception in camera capture")

                runtimeException.message?.let {
                    showSnackbar(it)
                }
                setScreenState(ScreenState.CAMERA)
            }
        } else {
            Toast.makeText(this, getString(R.string.no_camera), Toast.LENGTH_LONG).show()
            finish()
        }
    }

    fun getCameraHelper(): CameraHelper? = this.cameraHelper

    /**
     * Each branch sets every control's visibility and the pager's paging, so a change from any
     * state to any other leaves a consistent screen.
     */
    fun setScreenState(screenState: ScreenState) {
        this.screenState = screenState

        when (screenState) {
            ScreenState.CAMERA -> {
                buttonCapture?.visibility = View.VISIBLE
                buttonSwitchCamera?.visibility = View.VISIBLE
                buttonRedoCapture?.visibility = View.GONE

                progressCapture?.visibility = View.GONE

                // capturePreview is detached from imageFrameLayout here; restoreScreen re-adds it
                // at index 1 when it has no parent.
                capturePreview?.apply {
                    visibility = View.GONE
                    setImageResource(android.R.color.transparent)
                    imageFrameLayout.removeView(capturePreview)
                }

                indicator.visibility = View.VISIBLE
                imageViewpager.setPagingEnabled(true)

                // The old capture is dropped, so sharing after a retake needs a new picture.
                capturedBitmap = null
                capturedData = null
                fab.hide()

            }

            ScreenState.PREVIEW -> {
                buttonCapture?.visibility = View.GONE
                buttonSwitchCamera?.visibility = View.GONE
                progressCapture?.visibility = View.GONE
                indicator?.visibility = View.GONE

                buttonRedoCapture?.visibility = View.VISIBLE
                capturePreview?.visibility = View.VISIBLE
                // Paging is locked so the frame under the capture stays
                // imageViewpager.currentItem, the page index given to createLayeredBitmap.
                imageViewpager.setPagingEnabled(false)
                fab.show()
            }

            ScreenState.PROCESSING -> {
                buttonCapture?.visibility = View.GONE
                buttonSwitchCamera?.visibility =
                    View.GONE
                buttonRedoCapture?.visibility = View.GONE

                capturePreview?.visibility = View.GONE
                indicator?.visibility = View.GONE

                progressCapture?.visibility = View.VISIBLE

                imageViewpager.setPagingEnabled(false)
                fab.hide()
            }
        }
    }

    /**
     * Called from onStart, after cameraHelper exists, and registers the scroll callback before the
     * layout listener.
     */
    private fun setupLayoutListener() {
        notifyScrollView.setCallback(this)
        val viewTreeObserver = notifyScrollView.viewTreeObserver
        if (!viewTreeObserver.isAlive) {
            return
        }

        // This runs on every global layout pass, not once. Sizes and the top margin are only
        // rewritten when they change, so a pass that changes nothing requests no new layout.
        viewTreeObserver.addOnGlobalLayoutListener {
            val displayMetrics = resources.displayMetrics
            val cameraWidth = displayMetrics.widthPixels
            // Frame height follows the camera aspect ratio: if getAspectRatio returned 1.5, a
            // width of 1080 gives 1620.
            val cameraHeight = (cameraWidth * CameraHelper.getAspectRatio()).toInt()
            // The postcard area is square, so a width of 1080 gives a height of 1080.
            val previewHeight = (cameraWidth * 1.0).toInt()

            val visibleHeight = displayMetrics.heightPixels - WindowUtils.getStatusBarHeight(this@PhotoActivity)
            // Worked example: heightPixels 2340 minus a status bar of 80 gives 2260; minus the
            // 1080 preview and a 150 toolbar leaves 1030 for space.
            val availableHeight = visibleHeight - previewHeight - toolbarLinearLayout.height

            captureLayout?.setSize(RelativeLayout.LayoutParams(cameraWidth, RelativeLayout.LayoutParams.MATCH_PARENT))

            imageFrameLayout?.setSize(LinearLayout.LayoutParams(cameraWidth, cameraHeight))

            imageViewpager?.setSize(FrameLayout.LayoutParams(cameraWidth, previewHeight))

            capturePreview?.setSize(FrameLayout.LayoutParams(cameraWidth, previewHeight))

            space.setSize(LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                availableHeight
            ))

            val layoutParams =
                contentLinearLayout.layoutParams as ViewGroup.MarginLayoutParams
            // A top margin of the full visible height starts the content below the first screen,
            // so it shows only when scrolled up.
            if (layoutParams.topMargin != visibleHeight) {
                layoutParams.topMargin = visibleHeight
                contentLinearLayout.layoutParams = layoutParams
            }

            // Reapplies the translations after any size change; scrollChanged ignores its
            // arguments and reads the scroll position itself.
            scrollChanged(0, 0, 0, 0)
        }
    }

    /** Sets the params only when they change the view's size. */
    private fun View.setSize(params: ViewGroup.LayoutParams) {
        // A null layoutParams fails both comparisons, so a view without params always receives the
        // new ones.
        if (layoutParams?.width != params.width || layoutParams?.height != params.height) layoutParams = params
    }

    override fun openSelfieHub() {
        // Opens HubDynamicFragment through IntentBuilder with the selfie hub title.
        val intent = IntentBuilder(this, HubDynamicFragment::class.java)
            .setTitle(getString(R.string.hub_name_selfie))
            .create()
        startActivity(intent)
    }

    override fun initCamera() {
        // When permission is missing, ensureCameraPermission has already shown the dialog or
        // finished the activity.
        val canUseCamera = ensureCameraPermission()

        if (canUseCamera) {
            val fragment = captureFragment ?: return
            fragment.onCameraPermissionGranted()
        } else {
            // INVISIBLE rather than GONE keeps the frame's space, so the computed layout does not
            // collapse.
            imageFrameLayout.visibility = View.INVISIBLE
        }
    }

    override fun showProgress(show: Boolean) {
        // The dialog is created on first show and then reused; hiding before any show does
        // nothing.
        if (show || progressDialog != null) {
            if (show) {
                progressDialog = progressDialog ?: DialogHelper.createDialog(
                    this,
                    getString(R.string.loading),
                    getString(R.string.please_wait),
                    false,
                    null
                )
                progressDialog?.show()
            } else {
                progressDialog?.dismiss()
            }
        }
    }

    override fun restoreScreen() {
        if (imageFrameLayout != null) {
            imageFrameLayout.visibility = View.VISIBLE
        } else {
            imageFrameLayout.visibility = View.INVISIBLE
        }
        // In CAMERA the camera is restarted if available, since onPause released it. In PREVIEW
        // the preview is reloaded from memoryKey. PROCESSING changes nothing.
        when (screenState) {
            ScreenState.CAMERA -> {
                val cameraHelper = cameraHelper ?: return
                if (cameraHelper.isCameraAvailable()) {
                    cameraHelper.startCamera()
                } else {
                    imageFrameLayout.visibility = View.INVISIBLE
                }
            }
            ScreenState.PREVIEW -> {
                capturePreview.setImageBitmap(
                    BitmapUtil.getBitmapFromMemory(this, memoryKey)
                )

                if (capturePreview.parent == null) {
                    imageFrameLayout.addView(
                        capturePreview, 1)
                }
            }
            else -> {}
        }
    }

    /**
     * Inner class, so it reads and writes the activity's fields; doInBackground runs on a worker
     * thread and the other callbacks on the main thread.
     */
    private inner class ProcessImageTask : AsyncTask<ByteArray, Void, Bitmap?>() {
        private var viewWidth: Int = 0
        private var viewHeight: Int = 0

        override fun onPreExecute() {
            super.onPreExecute()
            // View sizes are read on the main thread in onPreExecute because doInBackground must
            // not touch views.
            viewWidth = imageFrameLayout.width
            viewHeight = imageFrameLayout.height
        }

        override fun doInBackground(vararg bytes: ByteArray): Bitmap? {
            var processedBitmap: Bitmap? = null

            if (bytes.isNotEmpty()) {
                try {
                    val bitmap = BitmapUtil.byteArrayToBitmap(bytes.first())

                    val cameraHelper = getCameraHelper()
                    // When cameraHelper is null there is no rotated bitmap, and the crop below is
                    // skipped.
                    val rotatedBitmap = cameraHelper?.let {
                        BitmapUtil.rotateBitmap(
                            bitmap,
                            it.getRotationDegrees(),
                            it.isFrontCamera()
                        )
                    }

                    val width = rotatedBitmap?.width
                    // The crop height equals the width, so a rotated 1080x1440 image becomes the
                    // 1080x1080 square at its top-left corner.
                    val height = width?.let { (it * 1.0).toInt() }

                    if (height != null && width != null) {
                        // capturedBitmap and capturedData are written on the worker thread and
                        // read on the main thread only after onPostExecute.
                        capturedBitmap = Bitmap.createBitmap(rotatedBitmap, 0, 0, width, height)
                    }

                    capturedData = BitmapUtil.bitmapToByteArray(
                        capturedBitmap,
                        Bitmap.CompressFormat.JPEG, CameraHelper.getJpegQuality()
                    )
                } catch (e: OutOfMemoryError) {
                    // On out of memory the task returns null, and onPostExecute clears the capture
                    // and restarts the camera.
                    return null
                }

                try {
                    val capturedBitmap = capturedBitmap
                    // Scaling is skipped while the frame has no size, and the null result then
                    // takes the reset path.
                    if (capturedBitmap != null && viewWidth > 0 && viewHeight > 0) {
                        // The bitmap is scaled without filtering to exactly the view size, and the
                        // aspect ratio is not kept.
                        processedBitmap = Bitmap.createScaledBitmap(
                            capturedBitmap,
                            viewWidth,
                            viewHeight,
                            false
                        )
                    }
                } catch (e: Exception) {
                    // scaling failed, no preview is shown
                }
            }

            return processedBitmap
        }

        override fun onPostExecute(processedBitmap: Bitmap?) {
            super.onPostExecute(processedBitmap)

            // On success the preview is stored in memory for restoreScreen before the UI switches
            // to PREVIEW.
            if (processedBitmap != null) {
                capturePreview?.setImageBitmap(processedBitmap)
                memoryKey = BitmapUtil.saveBitmapToMemory(this@PhotoActivity, processedBitmap)
                setScreenState(screenState = ScreenState.PREVIEW)
            } else {
                capturedData = null
                capturedBitmap = null
                memoryKey = null
                resetCapture()
            }
        }
    }

    /** retake picture logic **/
    fun resetCapture() {
        // Clearing photoShared lets the next capture be shared again.
        photoShared = false;

        val imageCapture = cameraHelper?.camera

        // An open camera only needs its preview restarted. A released one has to be started again
        // through the helper, or the frame is hidden when no camera is available.
        if (imageCapture != null) {
            try {
                imageCapture.startPreview()
                setScreenState(ScreenState.CAMERA)
            } catch (runtime: RuntimeException) {
                Timber.e(runtime, "retake Picture exception")
            }
        } else {
            setScreenState(ScreenState.CAMERA)
            if (cameraHelper?.isCameraAvailable() == true) {
                cameraHelper!!.startCamera()
            } else {
                imageFrameLayout.visibility = View.INVISIBLE
            }
        }
    }

    //MARK: Share methods

    private fun shareImageUri(imageUri: Uri) {
        // ACTION_SEND carries the saved image's content URI as a JPEG stream.
        val sharingIntent = Intent(Intent.ACTION_SEND).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            putExtra(Intent.EXTRA_STREAM, imageUri)
            type = "image/jpeg"
        }

        startActivity(sharingIntent)
    }

    private fun shareLayeredBitmap() {
        // Composes the selected frame over the capture and uploads the result through shareBitmap.
        captureFragment?.createLayeredBitmap(capturedBitmap,
            CaptureFragment.LayeredBitmapListener { bitmap -> shareBitmap(bitmap) },
            imageViewpager.currentItem)
    }

    private fun saveLayeredBitmap() {
        // Same composition as shareLayeredBitmap, but the result is saved to the gallery and then
        // offered for sharing.
        captureFragment?.createLayeredBitmap(capturedBitmap,
            CaptureFragment.LayeredBitmapListener { bitmap -> saveBitmapToGallery(bitmap) },
            imageViewpager.currentItem)
    }

    private fun shareBitmap(bitmap: Bitmap) {
        if (!photoShared) {
            // The layered JPEG replaces capturedData before it is handed to the fragment, so the
            // upload contains the frame.
            capturedData = BitmapUtil.bitmapToByteArray(bitmap, Bitmap.CompressFormat.JPEG, CameraHelper.getJpegQuality())
            captureFragment?.setPhotoData(capturedData)
            captureFragment?.uploadPhoto()
        } else {
            showSnackbar(getString(R.string.already_shared))
        }
    }

    private fun saveBitmapToGallery(bitmap: Bitmap) {
        val result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)

        // Without the storage grant only a request is made; onRequestPermissionsResult then calls
        // saveLayeredBitmap again, which rebuilds the composed image.
        if (result != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                WRITE_STORAGE_FOR_IMG_PERMISSION_REQ
            )
        } else {
            // insertImage returns the new image's content URI as a string, or null when the insert
            // fails.
            val bitmapPath = MediaStore.Images.Media.insertImage(
                contentResolver,
                bitmap,
                getString(com.rendarex.data.R.string.app_name),
                null
            )

            if (bitmapPath != null) {
                shareImageUri(Uri.parse(bitmapPath))
            } else {
                Toast.makeText(
                    this@PhotoActivity,
                    R.string.enospc_error,
                    Toast.LENGTH_LONG
                ).show()
            }

            // The share event is logged whether or not the insert succeeded.
            logShareEvent()
        }
    }

    /** logs a share of the photo to social media **/
    private fun logShareEvent() {
        // The event carries only the device and user ids from preferences.
        val bundle = Bundle().apply {
            putString(FirebaseInfo.FirebaseAnalyticsEvent.DEVICE_ID.type, preferences.deviceId)
            putString(FirebaseInfo.FirebaseAnalyticsEvent.USER_ID.type, preferences.userId)
        }

        firebaseAnalytics.logEvent(FirebaseInfo.FirebaseAnalyticsEvent.PHOTOBOOTH_SHARE_SOCIAL.type, bundle)
    }

    private fun showSharePopup(button: View) {
        val popup = PopupWindow(this)
        val popupContent = layoutInflater.inflate(R.layout.share_popup_content, null)

        popup.contentView = popupContent
        popup.height = ViewGroup.LayoutParams.WRAP_CONTENT
        popup.width = ViewGroup.LayoutParams.WRAP_CONTENT
        // Outside touches and focus let a tap elsewhere or the back key dismiss the popup.
        popup.isOutsideTouchable = true
        popup.isFocusable = true

        val shareToSocialButton = popupContent.findViewById<View>(R.id.share_social_media)
        shareToSocialButton.setOnClickListener {
            saveLayeredBitmap()
            popup.dismiss()
        }

        val sharePhotowallButton = popupContent.findViewById<View>(R.id.share_photo_wall)
        sharePhotowallButton.setOnClickListener {
            // Reuses PermissionFragment with Permissions.NONE as a confirmation dialog; ENABLE in
            // onOptionSelected then shares to the photo wall.
            val permissionFragment = PermissionFragment.newInstance(
                getString(R.string.selfie_permission_title),
                getString(R.string.selfie_permission_description),
                getString(R.string.selfie_permission_button),
                R.drawable.ic_permission_camera,
                PermissionFragment.Permissions.NONE
            )
            permissionFragment.show(supportFragmentManager, permissionFragment.tag)

            popup.dismiss()
        }

        // The negative y offset of the button's height places the popup over the fab instead of
        // below it.
        popup.showAsDropDown(button, 0, -button.height)
    }

    override fun onShareResult(success: Boolean) {
        // Only a success sets photoShared, so a failed upload can be retried.
        val message = if (success) {
            this@PhotoActivity.photoShared = true;
            getString(R.string.success_share)
        } else {
            getString(R.string.fail_share)
        }
        showSnackbar(message)
    }

    private fun startCameraFragment() {
        // captureFragment is assigned in onCreate, before any dialog can call back here.
        captureFragment!!.requestCameraPermission()
    }

    //MARK: CaptureCallback methods

    override fun isViewActive(): Boolean = true

    override fun showPostCards(frameList: MutableList<PostCard>) {
        // Setting offscreenPageLimit to the list size keeps every frame page alive while swiping.
        val customPagerAdapter = PostCardPagerAdapter(this, frameList, R.layout.postcard_view_layout)

        imageViewpager.adapter = customPagerAdapter
        imageViewpager.offscreenPageLimit = frameList.size
        indicator.setupWithViewPager(imageViewpager)

        if (frameList.isNotEmpty()) {
            customPagerAdapter.notifyDataSetChanged()
        }
    }

    override fun showSnackbar(message: String) {
        Snackbar.make(notifyScrollView, message, Snackbar.LENGTH_LONG).show()
    }

    override fun showErrorDialog(message: String) {
        // Closing the dialog finishes the activity, so an error here ends the photo booth.
        DialogHelper.showDialog(
            this,
            getString(R.string.selfie_disabled),
            message,
            getString(com.rendarex.data.R.string.close),
            DialogInterface.OnClickListener { _, _ -> finish() })
    }

    override fun logPhotowallShare(frameList: List<PostCard>) {
        val bundle = Bundle().apply {
            putString(FirebaseInfo.FirebaseAnalyticsEvent.DEVICE_ID.type, preferences.deviceId)
            putString(FirebaseInfo.FirebaseAnalyticsEvent.USER_ID.type, preferences.userId)
            // Only the first frame's id and title are logged, and they are omitted when the list
            // is empty.
            frameList.firstOrNull()?.let {
                putInt(FirebaseInfo.FirebaseAnalyticsCustomParameter.PHOTOFRAME_ID.type, it.id)
                putString(FirebaseInfo.FirebaseAnalyticsCustomParameter.PHOTOFRAME_TITLE.type, it.title)
            }
        }

        firebaseAnalytics.logEvent(FirebaseInfo.FirebaseAnalyticsEvent.PHOTOBOOTH_SHARE_PHOTOWALL.type, bundle)
    }

    //MARK: PermissionFragment methods
    override fun onOptionSelected(type: PermissionFragment.OnSelectOption.OptionType, permission: PermissionFragment.Permissions) {
        when (permission) {
            PermissionFragment.Permissions.CAMERA -> {
                // NOT_NOW or CANCEL on the camera dialog leaves the screen; any other choice goes
                // on to the fragment's permission request.
                if (type == PermissionFragment.OnSelectOption.OptionType.NOT_NOW || type == PermissionFragment.OnSelectOption.OptionType.CANCEL) {
                    onBackPressed()
                } else {
                    startCameraFragment()
                }
            }

            PermissionFragment.Permissions.NONE -> {
                // Only ENABLE posts to the photo wall; any other choice just closes the dialog.
                if (type == PermissionFragment.OnSelectOption.OptionType.ENABLE) {
                    shareLayeredBitmap()
                }
            }
            else -> {}
        }
    }

    //MARK: OnScrollChanged methods
    override fun scrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        // The arguments are ignored. With a pager of 1080 and space of 1030, the toolbar and fab
        // sit at 2110 until scrollY passes that, and then follow the scroll.
        val scrollY = notifyScrollView.scrollY
        val space = space.height

        val recyclerView = imageViewpager
        val max = Math.max(scrollY, recyclerView.height + space).toFloat()

        toolbarLinearLayout.translationY = max
        fab.translationY = max

        // The frame moves at half the scroll speed, giving a parallax effect.
        imageFrameLayout.translationY = scrollY * 0.5f
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_material)

        // Injection must run before preferences is read by the logging methods.
        ActivityInjector.from(this).component().inject(this)

        captureFragment = CaptureFragment(this)
        captureFragment?.attachView(this)

        firebaseAnalytics.logEvent(FirebaseInfo.FirebaseAnalyticsFrag.PHOTO_BOOTH_VIEW.type, null)

        // The fab stays hidden until PREVIEW shows it.
        fab.hide()

        with (toolbar) {
            setupToolbar(this)
        }

        with (buttonCapture) {
            setOnClickListener { capturePicture() }
        }

        with (buttonSwitchCamera) {
            setOnClickListener { switchCamera() }
        }

        with (buttonRedoCapture) {
            setOnClickListener { resetCapture() }
        }

        with (fab) {
            setOnClickListener {
                val button = fab
                showSharePopup(button)
            }
        }
    }

    override fun onStart() {
        super.onStart()

        val activity = this@PhotoActivity
        // A new helper is built on each start, replacing the one whose camera onPause released.
        val cameraHelper = CameraHelper(
            activity,
            imageFrameLayout
        )

        this.cameraHelper = cameraHelper

        setupLayoutListener()
    }

    override fun onResume() {
        super.onResume()

        // Returning from the background drops any pending preview, since the camera was released
        // in onPause.
        if (screenState != ScreenState.CAMERA) {
            setScreenState(ScreenState.CAMERA)
        }

        captureFragment?.onResume()
    }

    override fun onPause() {
        super.onPause()

        cameraHelper?.let {
            val camera = it.camera

            // Stopping the preview, releasing the camera and clearing the field let capturePicture
            // and resetCapture see a null camera.
            camera?.stopPreview()

            it.camera?.release()
            it.camera = null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        captureFragment?.detachView()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            CAMERA_PERMISSION_REQ -> {
                // An empty grantResults, as happens when the request is interrupted, counts as a
                // denial.
                if (grantResults.isNotEmpty() && grantResults.first() == PackageManager.PERMISSION_GRANTED) {
                    val cameraFragment = captureFragment ?: return
                    cameraFragment.onCameraPermissionGranted()
                }
            }

            WRITE_STORAGE_FOR_IMG_PERMISSION_REQ -> {
                if (grantResults.isNotEmpty() && grantResults.first() == PackageManager.PERMISSION_GRANTED) {
                    // A storage grant retries the save by rebuilding the layered bitmap.
                    saveLayeredBitmap()
                }
            }
        }
    }

    /**
     * CAMERA shows the live preview, PROCESSING covers the time from capture until decoding ends,
     * and PREVIEW shows the result with the share button.
     */
    enum class ScreenState {
        CAMERA,
        PROCESSING,
        PREVIEW
    }

    companion object {
        /**
         * Request codes that tell the two permission results apart in onRequestPermissionsResult.
         */
        private const val CAMERA_PERMISSION_REQ = 123
        private const val WRITE_STORAGE_FOR_IMG_PERMISSION_REQ = 254
    }

}
