/*
 * Lets a fragment pick or capture a profile photo, shrinks it, converts it to and from Base64
 * text, uploads it and saves profile fields. The dialog routes either to the system picker or,
 * after a permission check, to the camera. Both report back through the fragment's result callback
 * with the companion's request codes, and the caller passes the returned Intent to
 * consumeUpdatedImage. Gallery images are decoded downsampled and squared to 160 pixels when wide
 * enough, while camera thumbnails are written to a cache file and decoded again with sampling and
 * EXIF rotation. The suspend helpers switch to the IO dispatcher for encoding, decoding, uploading
 * and saving, and the class keeps no state of its own.
 */
package com.belravel.nba.mobile.home.recycler.utils

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Base64
import android.text.TextUtils
import android.util.Log
import android.view.WindowManager

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.belravel.common.android.analytics.AnalyticsManager
import com.belravel.common.android.network.Connection
import com.belravel.common.android.network.ConnectionFactory
import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.KeyValuePair
import com.belravel.nba.mobile.accounts.BelravelAccountManager
import com.belravel.nba.mobile.accounts.api.ProfileSegmentMethod
import com.belravel.nba.mobile.util.config.Config

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

import kotlin.math.min

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Holds no fields; every method works only on its arguments and on the companion constants, so one
 * instance can serve any fragment.
 */
class UserProfileImageUpdateHelper {
    /**
     * Pick Photo goes straight to the picker, Capture Photo goes through the permission check
     * first, and Cancel just dismisses. The dialog is shown inside runOnUiThread, so this may be
     * called from any thread; if the fragment has no activity, the safe call skips showing it.
     */
    fun photoSelectionOptionsPopup(fragment: Fragment) {
        val builder = AlertDialog.Builder(fragment.activity)
        builder.setTitle("Select Picture")
        builder.setMessage("Choose one of the following options to change your profile picture")
        builder.setPositiveButton("Pick Photo") { _, _ -> pickUserPhoto(fragment) }
        builder.setNeutralButton("Capture Photo") { _, _ ->
            requestPhotoPermissions(fragment)
        }
        builder.setNegativeButton("Cancel") { dialog, which ->
            dialog.cancel()
        }
        fragment.activity?.runOnUiThread {
            // A BadTokenException, thrown when the activity's window is already gone, is ignored
            // silently; any other exception is only logged, so the caller never sees a failure.
            try {
                builder.create().show()
            } catch (e: WindowManager.BadTokenException) {
            } catch (e: Exception) {
                DLog.v("CAUGHT EXCEPTION THROWING POPUP")
            }
        }
    }

    /**
     * The chosen content Uri comes back in the result Intent's data under REQUEST_PICK_USER_PHOTO,
     * which is the branch consumeUpdatedImage takes when data is non-null.
     */
    private fun pickUserPhoto(fragment: Fragment) {
        val getIntent = Intent(Intent.ACTION_GET_CONTENT)
        getIntent.type = "image/*"
        val chooserIntent = Intent.createChooser(getIntent, "Select Picture")
        fragment.startActivityForResult(chooserIntent, REQUEST_PICK_USER_PHOTO)
    }

    /**
     * Starts the camera only if some activity resolves the intent; otherwise, or when the fragment
     * has no context, it returns without feedback. No output Uri is supplied, so the camera
     * returns a small bitmap in the result extras under the key data, which consumeUpdatedImage
     * reads.
     */
    fun captureUserPhoto(fragment: Fragment) {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        fragment.context?.let {
            if (takePictureIntent.resolveActivity(it.packageManager) != null) {
                fragment.startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE)
            }
        }
    }

    /**
     * Both permissions must already be granted to launch the camera at once; if the fragment has
     * no context or activity, nothing happens at all.
     */
    fun requestPhotoPermissions(fragment: Fragment){
        if(fragment.context != null && fragment.activity != null) {
            if (ContextCompat.checkSelfPermission(
                    fragment.context!!,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(
                    fragment.context!!,
                    Manifest.permission.CAMERA
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                captureUserPhoto(fragment); //already have permission
                return
            }

            // All missing permissions are requested together, and nothing here starts the capture
            // after a grant, so the caller's permission result handler must call captureUserPhoto.
            val missingPermissions = ArrayList<String>()
            if (ContextCompat.checkSelfPermission(
                    fragment.context!!, Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                //ask for permission
                missingPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
            if (ContextCompat.checkSelfPermission(
                    fragment.context!!,
                    Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                //ask for permission
                missingPermissions.add(Manifest.permission.CAMERA)

            }
            // The request code is 4 whenever CAMERA is in the list, even if storage is missing
            // too, and 5 only when storage alone is missing.
            fragment.requestPermissions(
                missingPermissions.toTypedArray(),
                if (missingPermissions.contains(Manifest.permission.CAMERA)) REQUEST_PERMISSION_CAMERA
                else REQUEST_PERMISSION_WRITE_EXTERNAL_STORAGE
            )
        }
    }

    /**
     * Returns a ready bitmap from the picker or camera result, or null on any failure. Which path
     * runs depends only on whether the Intent carries a data Uri, not on the request code.
     */
    fun consumeUpdatedImage(imageData: Intent, activity: Activity): Bitmap? {
        var selectedImage: Bitmap? = null

        try {
            // No data Uri means a camera result; a missing extras bundle or data entry makes the
            // !! throw, which the catch below turns into a null result.
            if(imageData.data == null) {
                var cameraImage = imageData.extras!!.get("data") as Bitmap?

                //save the camera bitmap as a file, then decode it back with sampling and rotation
                val file: File = convertBitmapToFile(activity, cameraImage!!)
                val imageUri = Uri.fromFile(file)

                // The camera path returns the sampled, rotated bitmap directly and skips
                // compressUserPhoto, so its size comes from calculateInSampleSize and not from
                // MAX_IMAGE_WIDTH.
                return handleSamplingAndRotationBitmap(activity, imageUri)
            }

            else {
               val fileDescriptor = imageData.data?.let {
                    activity.contentResolver?.openAssetFileDescriptor(it, "r")
                }

                // If the Uri cannot be opened the descriptor is null and this cast throws, so the
                // method falls to the catch and returns null.
                val path = fileDescriptor?.createInputStream() as FileInputStream

                selectedImage = decodeFileStream(path)
                //scale image down to a square of at most MAX_IMAGE_WIDTH
                selectedImage = compressUserPhoto(selectedImage)
            }

        } catch (e: java.lang.Exception) {
            // Any exception is logged and the method returns selectedImage as it stands, which is
            // null unless decoding had already finished.
            DLog.e("H15 card : Error loading selected image ", e)
        }
        return selectedImage
    }

    /**
     * Runs on the IO dispatcher and compresses to JPEG at quality 75. When compression fails the
     * result is an empty string, so callers must check for that rather than catch an exception.
     * Base64.DEFAULT wraps the output with line breaks.
     */
    suspend fun getEncodedImage(bitmap: Bitmap): String {
        return withContext(Dispatchers.IO) {
            val byteArrayOutputStream = ByteArrayOutputStream()
            val success: Boolean =
                bitmap.compress(
                    Bitmap.CompressFormat.JPEG,
                    75,
                    byteArrayOutputStream
                )

            var imageEncodedString: String = ""
            if (success) {
                DLog.v(TAG, "Successfully encoded user profile image bitmap")
                val byteArray = byteArrayOutputStream.toByteArray()
                 imageEncodedString = Base64.encodeToString(byteArray, Base64.DEFAULT )
            } else {
                DLog.e(TAG, "Error encoding user profile image bitmap")
            }
           return@withContext imageEncodedString
        }
    }

    /**
     * Reverses getEncodedImage on the IO dispatcher. Malformed Base64 makes Base64.decode throw,
     * which propagates to the caller; valid Base64 that is not an image gives null from
     * decodeByteArray.
     */
    suspend fun getDecodedImage(encodedImage: String) : Bitmap? {
        return withContext(Dispatchers.IO) {
            val decodedByteArray: ByteArray = Base64.decode(encodedImage, Base64.DEFAULT)
            val decodedBitmap = BitmapFactory.decodeByteArray(decodedByteArray, 0, decodedByteArray.size)
            return@withContext decodedBitmap
        }
    }

    /**
     * Any bitmap at least MAX_IMAGE_WIDTH wide becomes a 160x160 square regardless of its height,
     * so the aspect ratio is not kept: 250x187 becomes 160x160. A narrower bitmap is returned
     * unchanged, whatever its height. Filtering is off, so scaling uses nearest-neighbour
     * sampling.
     */
    private fun compressUserPhoto(source: Bitmap?): Bitmap? {
        if (source == null) {
            return null
        }

        // Scale down if needed
        if (source.width >= MAX_IMAGE_WIDTH) {
            val length = min(source.width, MAX_IMAGE_WIDTH)
            return Bitmap.createScaledBitmap(source, length, length, false)
        }else{
            return source
        }
    }

    /**
     * A scale of 2 halves each side, and BitmapFactory rounds other scales down to a power of two.
     */
    private fun decodeFile(path: String, scale: Int): Bitmap {
        val bitmapOptions = BitmapFactory.Options()
        bitmapOptions.inSampleSize = scale
        val bitmap = BitmapFactory.decodeFile(path, bitmapOptions)
        return bitmap
    }

    /**
     * Reads the whole stream into memory so it can be decoded twice, first for bounds only, then
     * for pixels. A 4000x3000 photo gives 3000/160 = 18, which BitmapFactory rounds down to 16,
     * for about 250x187 pixels. Any image whose shorter side is under 320 is decoded at full size.
     * If the bytes are not an image, the bounds stay at -1, the factor falls back to 1 and the
     * final decode yields null.
     */
    private fun decodeFileStream(stream: FileInputStream ): Bitmap? {
        val bytes = stream.readBytes()
        val bitmapOptions = BitmapFactory.Options()
        bitmapOptions.inJustDecodeBounds = true
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bitmapOptions)
        bitmapOptions.inJustDecodeBounds = false
        bitmapOptions.inSampleSize =
            maxOf(1, min(bitmapOptions.outWidth, bitmapOptions.outHeight) / MAX_IMAGE_WIDTH)
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bitmapOptions)
    }

    /**
     * Synchronous twin of getDecodedImage that runs on the caller's thread and throws the same way
     * on malformed Base64.
     */
    fun decodeBitmap(encodedImage: String): Bitmap {
        var decodedByteArray: ByteArray = Base64.decode(encodedImage, Base64.DEFAULT)
        val decodedBitmap = BitmapFactory.decodeByteArray(decodedByteArray, 0, decodedByteArray.size)
        return decodedBitmap
    }

    // Decodes the image downsampled to about 1024x1024 and applies its EXIF rotation
    private fun handleSamplingAndRotationBitmap(context: Context?, selectedImage: Uri): Bitmap? {
        // Any exception during either decode or the rotation ends in null rather than a partial
        // bitmap.
        return try {
            val MAX_HEIGHT = 1024
            val MAX_WIDTH = 1024

            // First decode with inJustDecodeBounds=true to check dimensions
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            // Each pass opens its own stream because the bounds decode consumes the first one;
            // rotateImageIfRequired opens a third stream to read EXIF.
            var imageStream = context?.contentResolver?.openInputStream(selectedImage)
            BitmapFactory.decodeStream(imageStream, null, options)
            imageStream?.close()

            // Calculate inSampleSize
            options.inSampleSize = calculateInSampleSize(options, MAX_WIDTH, MAX_HEIGHT)

            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false
            imageStream = context?.contentResolver?.openInputStream(selectedImage)
            val img = BitmapFactory.decodeStream(imageStream, null, options)

            rotateImageIfRequired(context,img, selectedImage)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Starts from the smaller of the two rounded ratios, then raises the factor until the sampled
     * pixel count is at most twice the requested area. For 4000x3000 against 1024x1024 the ratios
     * are round(2.93) = 3 and round(3.91) = 4, so 3 is chosen; 12,000,000/9 is about 1.33 million,
     * under the 2,097,152 cap, so 3 stands.
     */
    private fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        // Raw height and width of image
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1

        // An image within 1024 on both sides keeps a factor of 1.
        if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width to requested height and width
            val heightRatio = Math.round(height.toFloat() / reqHeight.toFloat())
            val widthRatio = Math.round(width.toFloat() / reqWidth.toFloat())

            // Choose the smallest ratio as inSampleSize value, this will guarantee
            // a final image with both dimensions larger than or equal to the
            // requested height and width.
            inSampleSize = if (heightRatio < widthRatio) heightRatio else widthRatio

            // This offers some additional logic in case the image has a strange
            // aspect ratio. For example, a panorama may have a much larger
            // width than height. In these cases the total pixels might still
            // end up being too large to fit into memory. So we should e guarantee
            // that the resulting decoded bitmap will be within X pixels.
            val totalPixels = width * height.toFloat()

            // Anything more than 2x the requested pixels we'll sample down further
            val totalReqPixelsCap = reqWidth * reqHeight.toFloat() * 2
            // For an 8000x1000 panorama the ratios are 1 and 8, so 1 is chosen; 8,000,000 pixels
            // exceeds the cap, and the loop stops at 2, where 8,000,000/4 = 2,000,000 fits.
            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                inSampleSize++
            }
        }
        return inSampleSize
    }

    /**
     * On API levels above M, EXIF is read from the stream; on older ones, the Uri's path is read
     * as a file path, which works for the file Uri built in consumeUpdatedImage. Orientations
     * other than the three rotations, including flips and a missing tag, return img unchanged.
     */
    private fun rotateImageIfRequired(context: Context?, img: Bitmap?, selectedImage: Uri): Bitmap? {
        try {
            val input = context?.contentResolver?.openInputStream(selectedImage)
            if (input != null) {
                val ei: ExifInterface
                ei = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    ExifInterface(input)
                } else {
                    ExifInterface(selectedImage.path!!)
                }

                val orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
               return when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> rotateImage(img, 90)
                    ExifInterface.ORIENTATION_ROTATE_180 -> rotateImage(img, 180)
                    ExifInterface.ORIENTATION_ROTATE_270 -> rotateImage(img, 270)
                    else -> img
                }

            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        // When the Uri cannot be opened or EXIF reading throws, the result is null, not the
        // unrotated img, so the caller gets no image at all.
        return null
    }

    /**
     * Rotates into a new filtered bitmap, then recycles the source, so the caller must not touch
     * img afterwards. A null img yields null.
     */
    private fun rotateImage(img: Bitmap?, degree: Int): Bitmap? {
        if (img != null) {
            val matrix = Matrix()
            matrix.postRotate(degree.toFloat())
            val rotatedImg: Bitmap? =
                img.let { Bitmap.createBitmap(it, 0, 0, img.width, img.height, matrix, true) }
            img.recycle()
            return rotatedImg
        }
        return null
        }

    // Write the bitmap as a JPEG file into the cache directory
     fun convertBitmapToFile(context: Context,bitmap: Bitmap): File{

        //create a file to write bitmap data
        val outputStream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
        val bitmapData = outputStream.toByteArray()
        val file = File(context.cacheDir, "profile_image_file.jpg")
        file.createNewFile()

        //write the bytes in file
        val fos = FileOutputStream(file)
        fos.write(bitmapData)
        fos.flush()
        fos.close()

       return file
    }

    /**
     * Sends the file to the upload endpoint for the given segment on the IO dispatcher and returns
     * the response body. Only status 200 counts as success; any other status and any exception
     * return an empty string, so callers must treat empty as failure.
     */
    suspend fun uploadImage(file: File, segment: String): String  {

        return withContext(Dispatchers.IO) {

            try {
                val url = BelravelAccountManager.YC_AUTH_BASE_URL + "/upload/image/" + segment
                val headers: MutableMap<String, String> = java.util.HashMap()

                // The device id and access ticket headers are added only when available, so an
                // unauthenticated upload goes out without them.
                if (!TextUtils.isEmpty(AnalyticsManager.advertisingId)) {
                    headers["X-BelraVel-DeviceId"] =
                        AnalyticsManager.advertisingId
                }
                headers["accept"] = "application/json"
                headers["Content-Type"] = "multipart/form-data"
                headers["X-BelraVel-AppID"] = Config.APP_ID

                if (BelravelAccountManager.isUserAuthenticated()) {
                    headers["X-BelraVel-Ticket"] =
                        BelravelAccountManager.getCachedAccessTicket()
                }

                Log.d("H15: Image Picker", " Picker Loading data from:$url")
                val connection: Connection = ConnectionFactory.getConnection(
                    url,
                    file,
                    headers,
                    ConnectionFactory.DEFAULT_PARAMETERS
                )
                if (connection.code == 200) {
                    DLog.v("H15: Image Upload Request", "Successful: " + connection.response)
                    return@withContext connection.response
                } else {
                    Log.e(
                        "H15: Image Upload",
                        "Error: " + connection.errorMessage
                    )
                    return@withContext ""
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                Log.w("H15: Image Upload", e)
                return@withContext ""
            }
        }
    }

    /**
     * Returns the SSO response on HTTP 200. It returns null when the user is not signed in, on any
     * other status, or on an exception, so null alone does not say which case happened.
     */
    suspend fun saveProfileImage(fields: ArrayList<KeyValuePair<*>?>, segment: String): Any? {
        return withContext(Dispatchers.IO) {

            if (!BelravelAccountManager.isUserAuthenticated()) {
                Log.d("SSO|H15|Image Upload", "User not authenticated, User Profile data fetch cancelled")
                return@withContext null
            }

            try {
                Log.d("SSO|H15|Image Upload", "Saving user profile data for segment : $segment")
                // The request is built and executed inside this block and blocks until it returns,
                // which is why the whole method runs on the IO dispatcher.
                val data = ProfileSegmentMethod(segment, fields)
                val res = data.execute()

                if (res.ssoResponse.httpResponseCode == 200) {
                    // Profile data saved
                    return@withContext res.ssoResponse
                } else {
                    Log.d(
                        "SSO|H15|Image Upload",
                        "Saving User Profile data failed with response code : " + res.ssoResponse.httpResponseCode
                    )
                    return@withContext null
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Log.w("SSO|H15|Image Upload", e)
                return@withContext null
            }
        }
    }

    /**
     * The request codes are distinct, so one activity-result or permission-result handler can tell
     * the picker, the camera and both permission requests apart. MAX_IMAGE_WIDTH drives both the
     * sampling in decodeFileStream and the square size in compressUserPhoto.
     */
    companion object {
        private const val TAG = "User Profile Image Helper"
        const val REQUEST_PICK_USER_PHOTO = 2
        const val REQUEST_IMAGE_CAPTURE = 3
        const val REQUEST_PERMISSION_CAMERA = 4
        const val REQUEST_PERMISSION_WRITE_EXTERNAL_STORAGE = 5
        private const val MAX_IMAGE_WIDTH = 160

    }

}
