package com.naver.prismplayer.cast

/**
 * What a [CastProvider] tells [CastManager]'s listeners about casting.
 */
sealed class CastEvent {
    /** Casting to [device] has stopped: the media plays on this device again. */
    class Stopped(val device: CastProvider.CastDevice?) : CastEvent()
}
