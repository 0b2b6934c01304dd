/*
 * Maps an AudioFocusManager state constant to a fixed label; an unknown value still shows in logs
 * with its raw number.
 */
package com.naver.prismplayer.playback

/**
 * Names of the [AudioFocusManager] states, for its logs.
 */
internal object TextureSurfaces {
    fun stateName(state: Int): String = when (state) {
        AudioFocusManager.NO_FOCUS -> "NO_FOCUS"
        AudioFocusManager.HAS_FOCUS -> "HAS_FOCUS"
        AudioFocusManager.LOSS_TRANSIENT -> "LOSS_TRANSIENT"
        AudioFocusManager.DO_NOT_PLAY -> "DO_NOT_PLAY"
        AudioFocusManager.LOSS_TRANSIENT_DUCK -> "LOSS_TRANSIENT_DUCK"
        else -> "UNKNOWN[$state]"
    }
}
