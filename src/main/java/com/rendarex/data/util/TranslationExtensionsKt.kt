/*
 * Picks the translation whose language equals the default locale's string, such as "en_GB", and
 * otherwise the first translation. The result is null when the list is null or empty.
 */
@file:JvmName("TranslationExtensionsKt")

package com.rendarex.data.util

import com.rendarex.data.client.model.HasTranslation
import com.rendarex.data.client.model.Translation
import java.util.Locale

fun <T : Translation> HasTranslation<T>.getTranslationForUserLanguage(): T? {
    translations?.let { translations ->
        translations.forEach { translation ->
            if (translation.language == Locale.getDefault().toString()) return translation
        }
        return translations.firstOrNull()
    } ?: return null
}

const val EMPTY = ""
