/*
 * Stores the chosen special theme and a tooltip flag in private shared preferences, and resolves
 * which theme applies. The theme is saved as an enum ordinal. Reading gives Custom when the host
 * defines both gradient colors. Otherwise it gives the saved theme when customization is allowed,
 * and DEFAULT when it is not. A write while customization is not allowed stores index 0.
 */
package com.belrelia.sdk.ui.data.repositories

import android.content.Context

import androidx.core.content.ContextCompat

import com.belrelia.sdk.core.managers.locale.LocalesRepository
import com.belrelia.sdk.core.utils.SharedPrefsDelegate
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.utils.ext.isAXSApp

class UiPreferencesRepository(
        private val context: Context,
        private val localesRepository: LocalesRepository) {

    companion object {
        private const val PREFERENCES_KEY = "com.belrelia.sdk.ui.shared_preferences"
    }

    private val prefs = context.getSharedPreferences(PREFERENCES_KEY, Context.MODE_PRIVATE)

    /**
     * The default 0 resolves to Orchid, not DEFAULT, when it is read while customization is
     * allowed.
     */
    private var specialThemeIndex by SharedPrefsDelegate.ofInt(prefs, "special_theme", 0)
    /**
     * Outside the AXS app customization is always allowed; inside it, the region decides, and this
     * is checked on each access.
     */
    private val isCustomizable get() = if (context.isAXSApp) localesRepository.region.isThemeCustomizationSupported() else true

    /**
     * Enables special themes selection
     */
    var currentSpecialTheme: SpecialTheme
        get() = if (isSpecialThemeCustomized) SpecialTheme.Custom else if (isCustomizable) SpecialTheme.values()[specialThemeIndex] else SpecialTheme.DEFAULT
        set(value) { specialThemeIndex = if (isCustomizable) value.ordinal else 0 }

    /**
     * The property already generates a JVM getter with this signature, so the explicit function
     * needs a different JVM name to avoid a clash.
     */
    @JvmName("currentSpecialThemeValue")
    fun getCurrentSpecialTheme(): SpecialTheme = currentSpecialTheme

    @JvmName("saveCurrentSpecialTheme")
    fun setCurrentSpecialTheme(theme: SpecialTheme) {
        currentSpecialTheme = theme
    }

    /**
     * A persisted boolean that starts as false until it is assigned.
     */
    var customizeToolTipShowed by SharedPrefsDelegate.ofBool(prefs, "ui.customizeToolTipShowed", false)

    /**
     * Shows whether host application has custom colors defined at compile time.
     */
    val isSpecialThemeCustomized = ContextCompat.getColor(context, R.color.axsSdkMobileIdGradientBegin) != 0 && ContextCompat.getColor(context, R.color.axsSdkMobileIdGradientEnd) != 0

}
