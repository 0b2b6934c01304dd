package com.naver.prismplayer.core.effect

/**
 * An audio processor the player's audio passes through (an audio effect), made by its [Factory]
 * for each player with the effect parameters it starts with.
 */
interface AudioProcessorCompat {

    /** The playback's [speed] and [pitch], which the processor follows. */
    fun setPlaybackParameters(speed: Float, pitch: Float)

    interface Factory {
        fun create(audioEffectParams: Set<AudioEffectParams>?): AudioProcessorCompat
    }
}
