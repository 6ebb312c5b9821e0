/*
 * Builds the pipe-joined strings that describe a card or an inline ad, and sends them as
 * impression actions.
 */
package com.belravel.nba.mobile.home.cards.ui

import com.belravel.common.android.analytics.AnalyticsManager
import com.belravel.nba.mobile.home.cards.Card

/**
 * Reports the redesigned cards' impressions: the analytics "type minor" of a card names its
 * content type, analytics id, position in its carousel and the item it shows.
 */
class RedesignAnalyticsReporter {

    /**
     * Nulls become "" and the position becomes one-based: (null, "abc", 0, null) gives "|abc|1|".
     */
    fun buildAnalyticsTypeMinor(
        contentType: Card.ContentType?,
        elementId: String?,
        carouselPosition: Int,
        boxScoreId: String?
    ): String = listOf(contentType?.name ?: "", elementId ?: "", (carouselPosition + 1).toString(), boxScoreId ?: "")
        .joinToString("|")

    fun reportCardImpressionEvent(major: String?, minor: String?, typeMinor: String?) {
        // typeMinor comes before major and minor in this call.
        AnalyticsManager.registerAction(CARD_IMPRESSION, typeMinor, major, minor)
    }

    /** An inline ad seen: its id, position and whether it is a DoubleClick banner. */
    fun reportInlineAdCardImpressionEvent(
        major: String?, minor: String?, adId: String?, urlId: String?, position: String?, isDoubleClick: Boolean
    ) {
        // E.g. ("a1", null, "3", false) gives "a1||3|image".
        val typeMinor = listOf(adId ?: "", urlId ?: "", position ?: "", if (isDoubleClick) "doubleclick" else "image")
            .joinToString("|")
        AnalyticsManager.registerAction(INLINE_AD_IMPRESSION, typeMinor, major, minor)
    }

    companion object {
        const val CARD_IMPRESSION = "CARD_IMPRESSION"
        const val INLINE_AD_IMPRESSION = "INLINE_AD_IMPRESSION"
    }
}
