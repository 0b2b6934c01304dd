/*
 * Builds an audio effect controller from processor factories, returning null when none are given.
 */
package com.naver.prismplayer.core.effect

internal fun createAudioEffectController(
    factories: Array<AudioProcessorCompat.Factory>?,
    audioEffectParams: Set<AudioEffectParams>? = null
): AudioEffectController? {
    return if (factories.isNullOrEmpty()) {
        null
    } else {
        DefaultAudioEffectController(factories, audioEffectParams)
    }
}
