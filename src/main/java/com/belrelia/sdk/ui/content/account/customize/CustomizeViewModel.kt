/*
 * Holds the user info and the theme state for the customize screen, reading the current special
 * theme from UiPreferencesRepository and writing the new selection back to it.
 */
package com.belrelia.sdk.ui.content.account.customize

import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.core.managers.locale.LocalesRepository
import com.belrelia.sdk.ui.base.data.Services
import com.belrelia.sdk.ui.base.template.BaseViewModel
import com.belrelia.sdk.ui.content.account.Account
import com.belrelia.sdk.ui.data.getUiPreferences
import com.belrelia.sdk.ui.data.repositories.SpecialTheme
import com.belrelia.sdk.ui.data.repositories.UiPreferencesRepository

internal class CustomizeViewModel(
	val user: Account.GeneralUserInfo,
	private val uiPrefs: UiPreferencesRepository = getUiPreferences(Services),
	localesRepository: LocalesRepository = AXSSDK.getLocales()
) : BaseViewModel() {

	//region Fields

	val isSpecialThemeCustomized = uiPrefs.isSpecialThemeCustomized
	/**
	 * Both flags are read once at construction; customizing needs regional support and no special
	 * theme that has already been customized.
	 */
	val isCustomizationSupported = localesRepository.getRegion().isThemeCustomizationSupported && !isSpecialThemeCustomized

	//endregion

	//region Methods

	fun getCurrentTheme() = uiPrefs.getCurrentSpecialTheme()

	/**
	 * Only persists the choice; the fragment applies the theme separately with applyTheme.
	 */
	fun saveSelectedTheme(theme: SpecialTheme) {
		uiPrefs.setCurrentSpecialTheme(theme)
	}

	//endregion

}
