/*
 * End-of-playback behaviours a play control may offer, passed along to playMirrorEffect.
 */
package com.naver.prismplayer.ui.listeners

/** What the play/next control does when the playback has ended. */
enum class NextButtonType {
    NONE,
    NEXT_VIDEO,
    REPLAY
}
