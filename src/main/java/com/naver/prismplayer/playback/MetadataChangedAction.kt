/*
 * Holds a list of Metadata entries and passes that same list object to the listener's
 * onMetadataChanged.
 */
package com.naver.prismplayer.playback

import com.naver.prismplayer.metadata.Metadata

internal class MetadataChangedAction(private val metadata: List<Metadata>) : (PlayerEventListener) -> Unit {
    override fun invoke(listener: PlayerEventListener) {
        listener.onMetadataChanged(this.metadata)
    }
}
