/*
 * Forwards an optional media text to onMediaTextChanged; a null value is passed through as is
 * rather than skipped.
 */
package com.naver.prismplayer.playback

import com.naver.prismplayer.MediaText

internal class MediaTextChangedAction(private val mediaText: MediaText?) : (PlayerEventListener) -> Unit {
    override fun invoke(listener: PlayerEventListener) {
        listener.onMediaTextChanged(this.mediaText)
    }
}
