/*
 * Wraps a Locale built from a subtitle's tag, or from a language plus a script or region, and
 * derives display names from it in the device's current language. label and variant are recomputed
 * on each read, so they follow a later change of the default locale.
 */
package com.naver.prismplayer.util

import java.util.Locale

/**
 * A language of a subtitle read from its tag: its [locale], the language's name in the device's
 * language ([label]) and the name of its script or region ([variant]; "Traditional Chinese"'s
 * "Traditional", "English (United States)"'s "United States").
 */
class LanguageType private constructor(val locale: Locale) {

    val label: String?
        get() = locale.getDisplayLanguage(Locale.getDefault()).takeIf { it.isNotEmpty() }

    /**
     * The script's name is preferred over the country's; the result is null when neither has one.
     */
    val variant: String?
        get() = (locale.getDisplayScript(Locale.getDefault()).takeIf { it.isNotEmpty() }
            ?: locale.getDisplayCountry(Locale.getDefault())).takeIf { it.isNotEmpty() }

    override fun toString(): String = locale.toString()

    companion object {
        /** The language [language] in a script (four letters, "Hant") or a region ("US", "419"). */
        @JvmStatic
        fun of(language: String, second: String): LanguageType {
            // Lowercased with Locale.US so the result does not depend on the device locale, for
            // example Turkish casing of 'I'.
            val builder = Locale.Builder().setLanguage(language.lowercase(Locale.US))
            // Locale.Builder throws for an ill-formed script or region; runCatching drops the
            // error, leaving a locale with the language only.
            runCatching {
                if (second.length == 4 && second.all { it.isLetter() }) builder.setScript(second) else builder.setRegion(second)
            }
            return LanguageType(builder.build())
        }

        /** The language of [tag] (a BCP 47 or ISO 639 tag); null for a blank tag or one naming no language. */
        @JvmStatic
        fun parse(tag: String?): LanguageType? {
            if (tag.isNullOrBlank()) return null
            // Underscores become hyphens so "zh_TW" parses like "zh-TW"; forLanguageTag leaves the
            // language empty for a tag it cannot read, which gives null.
            val locale = Locale.forLanguageTag(tag.trim().replace('_', '-'))
            return if (locale.language.isNullOrEmpty()) null else LanguageType(locale)
        }
    }
}
