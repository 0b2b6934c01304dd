package com.naver.prismplayer.core.effect

import com.naver.prismplayer.playback.AnalyticsEvent
import com.naver.prismplayer.playback.PlayerEvent

/**
 * An audio processor the player's audio passes through (an audio effect), made by its [Factory]
 * for each player with the effect parameters it starts with.
 */
interface AudioProcessorCompat {

    /** The playback's [speed] and [pitch], which the processor follows. */
    fun setPlaybackParameters(speed: Float, pitch: Float)

    /** The effects the processor applies from now on; null: none. */
    fun setEffectParams(audioEffectParams: Set<AudioEffectParams>?)

    /** With [bypass] the audio passes the processor unchanged. */
    fun setBypass(bypass: Boolean)

    /** Hears the player events the processor raises. */
    var eventListener: ((PlayerEvent) -> Unit)?

    /** Hears the analytics events the processor raises (loudness measured, normalizer configured ...). */
    var analyticsEventListener: ((AnalyticsEvent) -> Unit)?

    interface Factory {
        fun create(audioEffectParams: Set<AudioEffectParams>?): AudioProcessorCompat
    }
}
