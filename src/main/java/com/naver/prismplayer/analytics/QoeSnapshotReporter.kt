/*
 * Only the transition to ERROR matters here; every other state, and every other callback, keeps
 * the listener's empty default.
 */
package com.naver.prismplayer.analytics

import com.naver.prismplayer.analytics.qoe.QoeSnapshotCollector
import com.naver.prismplayer.log.NeloLogger2
import com.naver.prismplayer.player.PrismPlayer
import com.naver.prismplayer.playback.PlayerError

/**
 * Puts the playback's QoE snapshot from [collector] on the crash-log reports when the playback
 * fails, so the error report sent with it tells how the playback went.
 */
class QoeSnapshotReporter(private val collector: QoeSnapshotCollector) : AnalyticsListener {
    override fun onPlayerStateChanged(eventSnippet: EventSnippet, state: PrismPlayer.State, exception: PlayerError?) {
        if (state == PrismPlayer.State.ERROR) {
            // The snapshot is rendered with toString at the moment of each error, so a later error
            // pushes the newer state under the same attribute name.
            NeloLogger2.updateAttributes("QoeSnapshot" to collector.qoeSnapshot.toString())
        }
    }
}
