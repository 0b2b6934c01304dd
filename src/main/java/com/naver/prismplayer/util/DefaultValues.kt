/*
 * Resolves the configured region code and checks whether a code names Japan by matching
 * case-normalized aliases.
 */
package com.naver.prismplayer.util

import com.naver.prismplayer.Media
import com.naver.prismplayer.playback.Player

private val JAPAN_REGION_CODES = setOf("ja", "jp", "japan", "japanese")

internal fun currentRegionCode(): String? {
    return try {
        Player.DefaultConfig.get().regionCode
    } catch (ignore: Throwable) {
        // Any failure reading the default config yields null instead of propagating.
        null
    }
}

internal fun Media.isJapanRegion(): Boolean {
    return meta.regionCode.isJapanRegionCode()
}

internal fun String?.isJapanRegionCode(): Boolean {
    return this?.let {
        JAPAN_REGION_CODES.contains(normalizeCase(it))
    } ?: false
}
