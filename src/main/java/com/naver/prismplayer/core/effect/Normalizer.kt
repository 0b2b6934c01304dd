package com.naver.prismplayer.core.effect

/**
 * Loudness normalization of the audio: how ([mode]) and to which loudness ([targetLoudness], LUFS);
 * [loudnessData] is the measured loudness metadata the strict mode needs.
 */
data class Normalizer @JvmOverloads constructor(
    val mode: NormalizerMode = NormalizerMode.DEFAULT,
    val targetLoudness: Float = -16.0f,
    val loudnessData: ByteArray? = null
) : AudioEffectParams {

    enum class NormalizerMode {
        DEFAULT,
        CLIENT,
        STRICT,
        QUALITY_SECURE,
        TRANSPARENT,
        NONE
    }
}
