/*
 * Builds loudness-normalization settings from ad metadata. It decodes the optional loudness
 * payload from Base64, then picks a normalizer mode from the normalize string and from whether
 * decoding worked. When no target level is given it falls back to a fixed one.
 */
package com.naver.prismplayer.playback

import android.util.Base64
import com.naver.prismplayer.ad.element.MetadataSource.MetadataParams
import com.naver.prismplayer.log.Logger2
import com.naver.prismplayer.core.effect.Normalizer
import com.naver.prismplayer.util.TextUtils2

internal fun parseLoudness(params: MetadataParams): Normalizer? {
    val normalize = params.normalize ?: return null
    val loudnessBytes = params.loudness?.let {
        // Encoding "base64" in any case uses the standard alphabet, and any other value, null
        // included, decodes as URL-safe. A decode failure is logged and leaves loudnessBytes null.
        val loudness = runCatching {
            if (params.encoding.equals("base64", true)) {
                Base64.decode(it, Base64.DEFAULT)
            } else {
                Base64.decode(it, Base64.URL_SAFE)
            }
        }
        loudness.exceptionOrNull()?.let { error ->
            Logger2.e("Loudness", "Loudness Metadata Error", error)
        }
        if (loudness.isSuccess) loudness.getOrNull() else null
    }
    val normalizeMode = TextUtils2.toLowerCase(normalize).let {
        when (it) {
            "gaudio" -> {
                // gaudio becomes STRICT only when decoded loudness data exists, so a missing or
                // undecodable payload gives CLIENT.
                if (loudnessBytes != null) {
                    Normalizer.NormalizerMode.STRICT
                } else {
                    Normalizer.NormalizerMode.CLIENT
                }
            }
            "transparent" -> {
                Normalizer.NormalizerMode.TRANSPARENT
            }
            else -> Normalizer.NormalizerMode.NONE
        }
    }
    val targetLoudness = params.targetLoudness ?: -16.0f

    return Normalizer(
        normalizeMode,
        targetLoudness,
        loudnessBytes
    )
}

internal fun Player.findAdPlayer(): Player? = getExtra("FIND_AD_PLAYER") as? Player
