/*
 * Actions a key press can map to; UNKNOWN means that none applies.
 */
package com.naver.prismplayer.ui.control

/** What a key press asks of the player UI. */
enum class PlayerControlAction {
    UNKNOWN,
    SHOW,
    PLAY,
    PAUSE,
    REWIND,
    FAST_FORWARD
}
