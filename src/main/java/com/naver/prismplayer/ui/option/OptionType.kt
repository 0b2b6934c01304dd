/*
 * Identifiers of the four option categories: quality, scale mode, text track and speed.
 */
package com.naver.prismplayer.ui.option

/** The kinds of player options a user can choose. */
enum class OptionType {
    VIDEO_QUALITY,
    SCALE_MODE,
    TEXT_TRACK,
    PLAYBACK_SPEED
}
