/*
 * Lists the three ways playback can repeat.
 */
package com.naver.prismplayer.ui

/** How playback repeats: not at all, the one media, or all of a list. */
enum class RepeatMode {
    NONE,
    ONE,
    ALL
}
