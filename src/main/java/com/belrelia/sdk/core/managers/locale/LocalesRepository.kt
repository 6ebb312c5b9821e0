/*
 * Keeps the current region in private shared preferences and derives the legal-document links,
 * money format and feature switches from it. Legal data is built from the region's web url on each
 * read, and both fetch methods return it at once without a network call.
 */
package com.belrelia.sdk.core.managers.locale

import android.content.Context
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * The region the SDK runs in and the legal documents a user accepts there.
 */
class LocalesRepository(context: Context, regionId: String? = null) {

    private val prefs = context.getSharedPreferences("com.belrelia.sdk.core.locales", Context.MODE_PRIVATE)

    /**
     * A constructor regionId takes precedence over the stored one, and an unknown id becomes US.
     * The initializer bypasses the setter, so a constructor id is not persisted.
     */
    var region: RegionData = RegionData.fromRegionId(regionId ?: prefs.getString(KEY_REGION, null))
        set(value) {
            field = value
            // apply writes to disk in the background, while the new region is visible at once.
            prefs.edit().putString(KEY_REGION, value.regionId).apply()
        }

    val regionId: String get() = region.regionId

    /**
     * Needs a separate JVM name because the region property already generates a getRegion() method
     * for Java.
     */
    @JvmName("regionValue")
    fun getRegion(): RegionData = region

    /**
     * Each link is the region's web url followed by a fixed path such as "privacy". No opt-out url
     * is set, so it keeps its null default.
     */
    val legalData: LegalData get() = LegalData(region.axsWebUrl + "privacy", region.axsWebUrl + "terms", region.axsWebUrl + "purchase-agreement", region.isGdpr)

    /** Hands the region's legal documents to the listener. */
    fun fetchSupportedLocalesAsync(listener: Listener) = listener.onReceived(legalData)

    /** The region's legal documents, as the sign-up and consent screens load them. */
    fun fetchSupportedLocales(): LegalData? = legalData

    /** Only regions under GDPR ask for marketing consent at sign-in. */
    fun needAskForMarketingConsent(): Boolean = region.isGdpr

    /**
     * currencyFormat takes the text before "%s" as the symbol. For example, "$%s" gives "$", and
     * 1234.5 formats as "$1,234.50".
     */
    enum class RegionData(
        val regionId: String,
        private val currencyPattern: String,
        val isFlashSupported: Boolean,
        val axsWebUrl: String,
        val helpUrl: String,
        val isGdpr: Boolean
    ) {
        US("1", "$%s", true, "https://www.tickets.example/", "https://support.tickets.example/", false),
        UK("2", "£%s", true, "https://www.tickets.example/uk/", "https://support.tickets.example/uk/", true),
        VEGAS("3", "$%s", false, "https://www.tickets.example/", "https://support.tickets.example/", false);

        /** The region's money format: its currency symbol before the amount, two decimals. */
        val currencyFormat: DecimalFormat
            get() = DecimalFormat("\u00a4#,##0.00", DecimalFormatSymbols(Locale.US).apply { currencySymbol = currencyPattern.substringBefore("%s") })

        /** Only the US app lets a seller add a payout card while listing tickets. */
        val isCreditCardAddingSupported: Boolean get() = this == US

        /** Only the US app lets the user pick a special theme. */
        fun isThemeCustomizationSupported(): Boolean = this == US

        /**
         * Renamed for the JVM because its default getter name would clash with the function of the
         * same name.
         */
        @get:JvmName("themeCustomizationSupported")
        val isThemeCustomizationSupported: Boolean get() = isThemeCustomizationSupported()

        /** The region's page about the ticketing service. */
        val aboutAxsUrl: String get() = axsWebUrl + "about"

        /**
         * fromRegionId compares ids exactly, so a null, blank or unknown id gives US.
         */
        companion object {
            /** An unknown or missing id is the US region. */
            @JvmStatic
            fun fromRegionId(regionId: String?): RegionData = values().firstOrNull { it.regionId == regionId } ?: US
        }
    }

    data class LegalData(val privacyUrl: String, val termsUrl: String, val purchaseAgreementUrl: String, val isGdpr: Boolean, val optOutUrl: String? = null)

    interface Listener {
        fun onReceived(data: LegalData?)
    }

    companion object {
        private const val KEY_REGION = "region_id"
    }
}
