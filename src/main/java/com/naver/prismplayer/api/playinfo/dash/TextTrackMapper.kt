/*
 * Converts a subtitle that has a text source into a MediaText named by its index, such as
 * "text_0". Language, country, locale, display label and variant all come from the subtitle's
 * language tag.
 */
package com.naver.prismplayer.api.playinfo.dash

import com.naver.prismplayer.MediaText
import com.naver.prismplayer.util.LanguageType
import com.naver.prismplayer.util.normalizeUrl

internal object TextTrackMapper : Function2<Int, Subtitle, MediaText> {
    private fun toTextTrack(
            index: Int,
            subtitle: Subtitle
    ): MediaText {
        val simpleLang = subtitle.lang
        // A tag with a hyphen gives its first two parts to LanguageType.of, so "pt-BR" calls
        // of("pt", "BR") and any third part is ignored; otherwise LanguageType.parse gets the tag,
        // null included.
        val languageType = if (simpleLang != null && simpleLang.contains("-")) {
            simpleLang.split("-").let { (first, second) ->
                LanguageType.of(
                        first,
                        second
                )
            }
        } else {
            LanguageType.parse(simpleLang)
        }
        // The source and its text are forced non-null, so callers must first drop subtitles that
        // fail SubtitleTextFilter.
        return MediaText(
                "text_$index",
                uri = subtitle.source!!.text!!.normalizeUrl(),
                language = languageType?.locale?.language,
                country = languageType?.locale?.country,
                locale = languageType?.locale?.toString(),
                displayName = languageType?.label,
                type = subtitle.creator?.type,
                mimeType = subtitle.creator?.name,
                subLabel = languageType?.variant
        )
    }

    override fun invoke(index: Int, subtitle: Subtitle) = toTextTrack(index, subtitle)
}
