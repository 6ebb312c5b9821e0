/*
 * Chooses one language from a list: the device locale's language, else English, else null.
 */
package com.rendarex.sdk.util

import com.rendarex.data.model.Language
import java.util.Locale

class LanguageUtils private constructor() {

    companion object {
        const val DEFAULT_LANGUAGE = "en"

        fun getLanguageForLocation(languages: List<Language>?): Language? {
            var selectedLanguage: Language? = null

            if (languages != null) {
                // A single entry is returned as is, even if its code matches neither.
                if (languages.size == 1) {
                    selectedLanguage = languages[0]
                } else {
                    var defaultLang: Language? = null
                    // The first device-language match ends the loop, and an English entry is only
                    // kept as a fallback, so with device "de", [en, de] yields de and [fr, en]
                    // yields en.
                    for (lang in languages) {
                        if (lang.language != null) {
                            if (lang.language!! == Locale.getDefault().language) {
                                selectedLanguage = lang
                                break
                            } else if (lang.language == DEFAULT_LANGUAGE) {
                                defaultLang = lang
                            }
                        }
                    }
                    if (selectedLanguage == null) {
                        selectedLanguage = defaultLang
                    }
                }
            }
            return selectedLanguage
        }
    }

}
