/*
 * Gives translated text for fulfilment points and their categories, falling back to an empty
 * string when no translation is available.
 */
package com.rendarex.data.util

import com.rendarex.data.client.model.product.FulfilmentPoint
import com.rendarex.data.client.model.product.FulfilmentPointCategory
import com.rendarex.data.client.model.product.StandardTranslation
import java.util.Locale

fun FulfilmentPoint.getDescription(): String {
    val translation = getTranslationForUserLanguage()
    return translation?.description ?: ""
}

fun FulfilmentPointCategory.getName(): String {
    val translation = getTranslationForUserLanguage()
    return translation?.title ?: ""
}

fun FulfilmentPoint.getTitle(): String {
    val translation = getTranslationForUserLanguage()
    return translation?.title ?: ""
}

/**
 * Picks the first translation whose language contains the default locale string. For locale
 * "en_GB", an "en_GB" entry matches, but a plain "en" does not contain "en_GB", so the first
 * translation is used instead. A null list gives null.
 */
private fun FulfilmentPointCategory.getTranslationForUserLanguage(): StandardTranslation? {
	return translations?.find { it.language.orEmpty().contains(Locale.getDefault().toString()) } ?: translations?.firstOrNull()
}
