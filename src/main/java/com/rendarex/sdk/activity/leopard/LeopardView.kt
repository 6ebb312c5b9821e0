/*
 * LeopardPresenter calls showGallery with the loaded gallery, or closeScreen when no gallery can
 * be shown.
 */
package com.rendarex.sdk.activity.leopard

import com.rendarex.data.client.model.v2.response.FullscreenGallery

/**
 * The fullscreen gallery screen as its presenter sees it.
 */
internal interface LeopardView {
    fun showGallery(fullscreenGallery: FullscreenGallery)

    fun closeScreen()
}
