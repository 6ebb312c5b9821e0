/*
 * Drives one shared AXSBanner from an SdkMessageHandler.MessageConfig and rebuilds it on every
 * show call.
 */
package com.belrelia.sdk.ui.content.tickets.details.base

import com.belrelia.sdk.ui.template.AXSBanner

internal class BannerMessageHandler(
    private val banner: AXSBanner
) : SdkMessageHandler {

    override fun show(config: SdkMessageHandler.MessageConfig) {
        val b = banner
            .reset()
            .message(config.type.toBannerType(), config.message)
        if (config.autoHide) b.autoHide()
        // The button is added only when retryButton text is set, and a missing onRetry makes a tap
        // do nothing.
        config.retryButton?.let { b.button(it) { config.onRetry?.invoke() } }
        b.show()
    }

    override fun hide() {
        banner.hide()
    }
}
