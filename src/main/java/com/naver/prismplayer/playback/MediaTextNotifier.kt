/*
 * Sends the stored media text, which may be null, to each listener it is invoked with.
 */
package com.naver.prismplayer.playback

import com.naver.prismplayer.MediaText

internal class MediaTextNotifier(
        private val text: MediaText?
) : (PlayerEventListener) -> Unit {
    override fun invoke(listener: PlayerEventListener) = listener.onMediaTextChanged(text)
}
