/*
 * Defines the message contract: callers describe a message with MessageConfig and pass it to show,
 * and MessageType maps each kind of message to one AXSBanner.Type in both directions.
 */
package com.belrelia.sdk.ui.content.tickets.details.base

import android.text.Spannable

import com.belrelia.sdk.ui.template.AXSBanner

/**
 * Presentation contract for SDK-specific messages.
 */
internal interface SdkMessageHandler {

    /**
     * Only type and message are required, and the retry button and auto-hide are off by default.
     */
    data class MessageConfig(
        val type: MessageType,
        val message: Spannable,
        val retryButton: String? = null,
        val onRetry: (() -> Unit)? = null,
        val autoHide: Boolean = false
    )

    fun show(config: MessageConfig)
    fun hide()

    enum class MessageType(private val bannerType: AXSBanner.Type) {
        Info(AXSBanner.Type.Info),
        Warning(AXSBanner.Type.Warning),
        Success(AXSBanner.Type.Success),
        Error(AXSBanner.Type.Error);

        fun toBannerType(): AXSBanner.Type = bannerType

        /**
         * fromBannerType uses first, so it throws NoSuchElementException if no entry wraps the
         * given type.
         */
        companion object {

            // Mapping from Banner to Message type:
            internal fun fromBannerType(type: AXSBanner.Type): MessageType = values()
                .first { it.bannerType == type }
        }
    }
}
