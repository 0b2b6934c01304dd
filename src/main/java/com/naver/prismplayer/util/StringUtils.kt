/*
 * Holds one shared language-code normalizer built on ExoPlayer's Util.
 */
package com.naver.prismplayer.util

import com.google.android.exoplayer2.util.Util

/** Text helpers of the player. */
object StringUtils {

    @JvmStatic
    val normalizer = Normalizer()

    class Normalizer {
        /** The language tag as ExoPlayer compares it: ISO 639-2/3 codes to their two-letter form ("kor" to "ko"), lower case. */
        fun normalizeLanguage(language: String): String = Util.normalizeLanguageCode(language) ?: language
    }
}
