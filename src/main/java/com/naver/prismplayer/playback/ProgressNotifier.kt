/*
 * Delivers one progress snapshot to a listener.
 */
package com.naver.prismplayer.playback

internal class ProgressNotifier(
        private val position: Long,
        private val buffered: Long,
        private val duration: Long
) : (PlayerEventListener) -> Unit {
    /**
     * The callback order is position, duration, buffered, unlike the constructor's order of
     * position, buffered, duration.
     */
    override fun invoke(listener: PlayerEventListener) = listener.onProgress(position, duration, buffered)
}
