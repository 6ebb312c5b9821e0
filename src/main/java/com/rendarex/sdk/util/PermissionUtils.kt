/*
 * Checks and requests fine location permission through the AndroidX compat helpers, and the
 * private constructor leaves the companion functions as the only way in. The outcome of a request
 * is delivered to the activity's permission result callback under the request code passed here.
 */
package com.rendarex.sdk.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

class PermissionUtils private constructor() {
    companion object {
        fun hasPermissionForLocation(context: Context): Boolean {
            return ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        }

        fun requestPermissionForLocation(activity: Activity, requestCode: Int) {
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                requestCode
            )
        }
    }
}
