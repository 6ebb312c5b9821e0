/*
 * BannerPresenter calls showBanner on the main thread, at most once per load.
 */
package com.rendarex.sdk.view.banner

import com.rendarex.data.model.Banner

/** A screen that shows the banner of its hub. */
interface BannerView {
    fun showBanner(banner: Banner)
}
