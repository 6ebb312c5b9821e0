/*
 * The id chosen on the location screen lives only in memory. Without it, the resource is read on
 * each call, and before AXSSDK.init() the result is an empty string.
 */
package com.belrelia.sdk.core

/**
 * The flash seats site skin (the marketplace's location) that the resale requests name: the one
 * chosen on the location screen, else the app's setting axs_sdk_flash_seats_site_skin_id.
 */
object SiteSkinConfigs {
    private var flashSeatsSiteSkinId: String? = null

    @JvmStatic
    fun getFlashSeatsSiteSkinId(): String =
        flashSeatsSiteSkinId ?: AXSSDK.context?.getString(R.string.axs_sdk_flash_seats_site_skin_id) ?: ""

    @JvmStatic
    fun setFlashSeatsSiteSkinId(siteSkinId: String) {
        flashSeatsSiteSkinId = siteSkinId
    }
}
