package com.belrelia.sdk.ui.data

import com.belrelia.sdk.ui.base.data.Services
import com.belrelia.sdk.ui.data.repositories.UiPreferencesRepository

/** The UI preferences of the services' context. */
fun getUiPreferences(services: Services): UiPreferencesRepository = services.uiPreferences
