/*
 * Maps fulfilment point types to collection icons and loads a fulfilment point's image into an
 * ImageView, falling back to a placeholder drawable.
 */
package com.rendarex.sdk.util

import android.webkit.URLUtil
import android.widget.ImageView
import com.rendarex.common.helper.ViewHelper
import com.rendarex.data.client.model.product.FulfilmentPoint
import com.rendarex.data.client.model.product.FulfilmentPointType
import com.rendarex.sdk.AppResources

fun FulfilmentPointType.getCollectionIcon(): Int {
    // Any type other than the four listed gets the generic collection icon.
    return when (this) {
        FulfilmentPointType.SEAT_DELIVERY -> AppResources.Drawable.ic_sf_seat_delivery
        FulfilmentPointType.COLLECT_WHEN_READY -> AppResources.Drawable.ic_sf_collect_when_ready
        FulfilmentPointType.HOME_DELIVERY -> AppResources.Drawable.ic_sf_home_delivery
        FulfilmentPointType.DIGITAL_REDEMPTION -> AppResources.Drawable.ic_sf_digital_redemption
        else -> AppResources.Drawable.ic_sf_collection
    }
}

fun FulfilmentPoint.setImageTo(imageView: ImageView) {
    // isValidUrl is false for a null url, so the non-null assertion below is reached only with a
    // value.
    if (URLUtil.isValidUrl(imageUrl)) {
        ViewHelper.setImage(imageView, imageUrl!!)
    } else {
        ViewHelper.setImage(imageView, AppResources.Drawable.shop_fulfilmentpoint_placeholder)
    }
}
