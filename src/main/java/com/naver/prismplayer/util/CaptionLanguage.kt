/*
 * Builds display names for a caption language from a code and an optional country, or gives null
 * when the code is not recognized.
 */
package com.naver.prismplayer.util

import java.util.Locale

/**
 * How a caption's language is named to the user: the language in the device's language ([label])
 * and, when the caption names one, its country ([subLabel]).
 */
class CaptionLanguage private constructor(
    val label: String,
    val subLabel: String?
) {
    companion object {
        /** Null when [language] is missing or not a language code. */
        @JvmStatic
        fun from(language: String?, country: String?): CaptionLanguage? {
            if (language.isNullOrBlank()) return null
            // A null country becomes empty, which Locale takes as no country, so subLabel is then
            // null.
            val locale = Locale(language, country.orEmpty())
            val label = locale.getDisplayLanguage(Locale.getDefault())
            // an unknown code comes back as itself
            if (label.isEmpty() || label.equals(language, ignoreCase = true)) return null
            return CaptionLanguage(label, locale.getDisplayCountry(Locale.getDefault()).takeIf { it.isNotEmpty() })
        }
    }
}
