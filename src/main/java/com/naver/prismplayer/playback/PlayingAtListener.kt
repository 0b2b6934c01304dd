/*
 * Fires a one-shot callback by watching progress reports and unregistering itself before calling
 * back.
 */
package com.naver.prismplayer.playback

import com.naver.prismplayer.player.EventListener

/**
 * Calls [callback] once when [player] plays at [offset] ms (less than 0: that far before the end),
 * within [tolerance] ms after it; then it stops listening.
 */
class PlayingAtListener(
    private val player: Player,
    private val offset: Long,
    private val tolerance: Long,
    private val callback: () -> Unit
) : EventListener {

    override fun onProgress(position: Long, duration: Long, bufferedPosition: Long) {
        val target = if (offset < 0) {
            // A negative offset needs a known duration; zero or unset durations skip this report.
            // E.g. duration 60000, offset -5000 gives target 55000.
            if (duration <= 0) return
            duration + offset
        } else offset
        if (position in target..(target + tolerance)) {
            // Removed first, so a later report still inside the window cannot call back twice.
            player.removeEventListener(this)
            callback()
        }
    }
}
