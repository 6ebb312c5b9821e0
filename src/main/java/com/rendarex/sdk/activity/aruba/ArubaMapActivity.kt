/*
 * Shows the Aruba map screen only once location permission is held. onCreate logs an analytics
 * event, sets the layout and checks permission. If permission is already granted, it places an
 * ArubaMapFragment built with ArubaMapUtil.arubaMapKey into the arubaMapFragment container.
 * Otherwise it asks for permission and shows the map from onRequestPermissionsResult when the
 * answer is a grant.
 */
package com.rendarex.sdk.activity.aruba

import android.content.pm.PackageManager
import android.os.Bundle
import com.rendarex.common.activity.BaseActivity
import com.rendarex.common.firebase.FirebaseInfo
import com.rendarex.sdk.AppResources
import com.rendarex.sdk.fragment.aruba.ArubaMapFragment
import com.rendarex.sdk.util.ArubaMapUtil
import com.rendarex.sdk.util.PermissionUtils

class ArubaMapActivity : BaseActivity() {

    /**
     * Matched in onRequestPermissionsResult so that only the answer to this request can open the
     * map.
     */
    private val locationRequestCode = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        firebaseAnalytics.logEvent(FirebaseInfo.FirebaseAnalyticsFrag.ARUBA_MAP.type, null)

        setContentView(AppResources.layout.activity_aruba_map)
        checkLocationPermission()
    }

    private fun checkLocationPermission() {
        if (PermissionUtils.hasPermissionForLocation(this)) {
            showMapFragment()
        } else {
            PermissionUtils.requestPermissionForLocation(this, locationRequestCode)
        }
    }

    private fun showMapFragment() {
        val mapFragment = ArubaMapFragment.newInstance(ArubaMapUtil.arubaMapKey)

        // Put the map fragment into its container
        supportFragmentManager.beginTransaction().replace(
            AppResources.id.arubaMapFragment,
            mapFragment
        ).commit()
    }

    public override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if (requestCode == locationRequestCode) {
            // Only the first result is checked; an empty array or a denial leaves the container
            // without a map and nothing asks again.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showMapFragment()
            }
        }
    }
}
