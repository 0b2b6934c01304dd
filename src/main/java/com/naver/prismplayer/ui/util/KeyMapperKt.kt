/*
 * Translates a key code plus the current player state into a control action. It returns UNKNOWN
 * for system keys, for states other than paused, playing or buffering, and for play or pause
 * requests that would not change the state.
 */
package com.naver.prismplayer.ui.util

import android.view.KeyEvent
import com.naver.prismplayer.ui.control.PlayerControlAction
import com.naver.prismplayer.player.PrismPlayer.State as PlayerState

fun mapKeyToPlayerAction(keyCode: Int, playerState: PlayerState): PlayerControlAction {

    val controllableStateSet = setOf(PlayerState.PAUSED, PlayerState.PLAYING, PlayerState.BUFFERING)
    // These keys are checked before the player state, so back or volume keys return UNKNOWN even
    // while playing.
    val exceptionKeyCodeSet = setOf(
        KeyEvent.KEYCODE_BACK,
        KeyEvent.KEYCODE_VOLUME_UP,
        KeyEvent.KEYCODE_VOLUME_DOWN,
        KeyEvent.KEYCODE_VOLUME_MUTE,
        KeyEvent.KEYCODE_MENU,
        KeyEvent.KEYCODE_CALL,
        KeyEvent.KEYCODE_ENDCALL
    )

    // 방해요소. 핸들링 불필요.
    if (keyCode in exceptionKeyCodeSet) return PlayerControlAction.UNKNOWN
    // 플레이어 상태를 고려.
    if (playerState !in controllableStateSet) return PlayerControlAction.UNKNOWN


    // Any key not listed below, for example a digit key while playing, yields SHOW.
    return when (keyCode) {
        KeyEvent.KEYCODE_DPAD_LEFT -> PlayerControlAction.REWIND
        KeyEvent.KEYCODE_DPAD_RIGHT -> PlayerControlAction.FAST_FORWARD

        KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE,
        KeyEvent.KEYCODE_HEADSETHOOK -> {
            // This is a toggle: PLAYING or BUFFERING give PAUSE, and only PAUSED gives PLAY.
            if (playerState != PlayerState.PAUSED) {
                PlayerControlAction.PAUSE
            } else {
                PlayerControlAction.PLAY
            }
        }
        KeyEvent.KEYCODE_MEDIA_PLAY -> {
            if (playerState == PlayerState.PAUSED) {
                PlayerControlAction.PLAY
            } else {
                PlayerControlAction.UNKNOWN
            }
        }
        // STOP is treated like PAUSE, and both return UNKNOWN when the player is already paused.
        KeyEvent.KEYCODE_MEDIA_PAUSE,
        KeyEvent.KEYCODE_MEDIA_STOP -> {
            if (playerState != PlayerState.PAUSED) {
                PlayerControlAction.PAUSE
            } else {
                PlayerControlAction.UNKNOWN
            }
        }
        else -> PlayerControlAction.SHOW
    }
}
