/*
 * Opens one fulfilment point, built either from a deep link id or from a "fulfilment-point" intent
 * extra, and tracks the view. It then picks a screen by point type. Virtual queues get the pickup
 * preference dialog and seat delivery gets its own dialog, while every other type gets the detail
 * fragment in the container.
 */
package com.rendarex.sdk.activity.fulfilmentPoint

import android.os.Bundle
import com.rendarex.common.base.BaseActivity
import com.rendarex.data.client.model.product.FulfilmentPoint
import com.rendarex.data.client.model.product.FulfilmentPointType
import com.rendarex.data.util.getTitle
import com.rendarex.sdk.R
import com.rendarex.sdk.external.RendaRex
import com.rendarex.sdk.fragment.fulfilmentPoint.FulfilmentPointFragment
import com.rendarex.sdk.fragment.pickupPreference.PickupPreferenceFragment
import com.rendarex.sdk.fragment.seatDelivery.SeatDeliveryFragment
import com.rendarex.sdk.interactor.firebase.FirebaseManager
import com.rendarex.sdk.util.startFragmentWithoutAnimation

class FulfilmentPointActivity : BaseActivity() {

    private var productId: Int = 0
    lateinit var fulfilmentPoint: FulfilmentPoint
    lateinit var firebaseManager: FirebaseManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RendaRex.getComponent().inject(this)

        // The intent extra is read only when there is no deep link path.
        getDeepLinkPath()?.let {
            val path = deepLinkAuthority
            // The prefix check is on the deep link authority, while the id comes from the path.
            if (path.startsWith("fulfilmentpoint")) {
                // The path holds the point id, possibly followed by "/products"
                productId = it.replace("/products", "").toInt()
                fulfilmentPoint = FulfilmentPoint(productId)
            }
        } ?: run {
            intent.extras?.let {
                // A missing or wrongly typed extra makes this cast throw.
                fulfilmentPoint = it["fulfilment-point"] as FulfilmentPoint
            }
        }

        // Needs fulfilmentPoint to have been set by one of the branches above, since it is
        // lateinit.
        firebaseManager.trackFulfilmentPointViewed(fulfilmentPoint.getTitle(), fulfilmentPoint.id)

        setContentView(R.layout.activity_fulfilment_point)

        when (fulfilmentPoint.type) {
            // Both dialog types are shown as dialog fragments over the layout rather than placed
            // in the container.
            FulfilmentPointType.VIRTUAL_QUEUE -> {
                showPickupPreference()
            }
            FulfilmentPointType.SEAT_DELIVERY -> {
                showSeatDelivery()
            }
            else -> showPointDetail(fulfilmentPoint)
        }
    }

    private fun showPointDetail(point: FulfilmentPoint) {
        startFragmentWithoutAnimation(
            FulfilmentPointFragment.newInstance(point),
            R.id.container, false
        )
    }

    private fun showPickupPreference() {
        // Shown with a null tag, so nothing stops a second dialog if this runs again.
        PickupPreferenceFragment.newInstance(fulfilmentPoint, true).show(supportFragmentManager, null)
    }

    private fun showSeatDelivery() {
        // The seat delivery opening is tracked before its dialog is shown.
        firebaseManager.trackSeatDeliveryOpened()
        SeatDeliveryFragment.newInstance(fulfilmentPoint, true).show(supportFragmentManager, null)
    }

    companion object
}
