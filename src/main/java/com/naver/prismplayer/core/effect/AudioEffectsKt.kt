/*
 * Helpers for audio effect parameters: a typed first-match lookup over a parameter collection,
 * display names for normalizer modes, and a MediaPlayer property that reads or replaces the
 * Normalizer entry. The getter is marked for the main thread and calls checkThread first. The
 * setter rebuilds the set inside runOnThread and assigns it back, so other effect entries are
 * kept.
 */
package com.naver.prismplayer.core.effect

import androidx.annotation.MainThread
import com.naver.prismplayer.async.checkThread
import com.naver.prismplayer.async.runOnThread
import com.naver.prismplayer.playback.MediaPlayer

inline fun <reified T : AudioEffectParams> Iterable<AudioEffectParams>?.firstInstanceOrNull(): T? {
    val effectParams = this ?: return null
    return effectParams.firstOrNull { it is T } as? T
}

val Normalizer.NormalizerMode.aka: String
    get() = when (this) {
        Normalizer.NormalizerMode.DEFAULT -> "Default"
        Normalizer.NormalizerMode.CLIENT -> "Client"
        Normalizer.NormalizerMode.STRICT -> "Strict"
        Normalizer.NormalizerMode.QUALITY_SECURE -> "QualitySecure"
        Normalizer.NormalizerMode.TRANSPARENT -> "Transparent"
        Normalizer.NormalizerMode.NONE -> "None"
    }

var MediaPlayer.audioNormalizeParams: Normalizer?
    @MainThread
    get() {
        checkThread()
        val effectParams = audioEffectParams ?: return null
        return effectParams.firstOrNull { it is Normalizer } as? Normalizer
    }
    @MainThread
    set(normParams) {
        // A null argument is ignored, so this setter cannot clear the normalizer.
        if (normParams == null) return
        runOnThread {
            val currentAudioEffectParams = audioEffectParams
                ?.takeIf { it.isNotEmpty() }
                ?.toMutableSet() ?: mutableSetOf()

            // 기존 노멀라이저 파라미터를 새 값으로 교체한다.
            currentAudioEffectParams.removeAll { it is Normalizer }
            // Stores a copy, so the set never holds the caller's instance.
            currentAudioEffectParams.add(normParams.copy())

            audioEffectParams = currentAudioEffectParams
        }
    }
