/*
 * Gathers stateless helpers the players call while handing a playback over: checking readiness,
 * recording track choices on the stream source, reapplying track types and forwarding events.
 */
package com.naver.prismplayer.playback

import com.naver.prismplayer.AdStream
import com.naver.prismplayer.log.Logger2
import com.naver.prismplayer.player.PrismPlayer

/** Helpers of the players that pass a playback from one player to another. */
internal object PlayerUtils {

    private const val TAG = "PlayerUtils"

    /** Whether a player in [state] holds a stream it plays or can play on. */
    fun isReadyState(state: PrismPlayer.State): Boolean = state.isPrepared && state != PrismPlayer.State.FINISHED

    /** Keeps the choice of the track [id] of [trackType] in the source [player] plays, so it outlives the player. */
    fun notifyTrackSelection(player: Player, trackType: Int, id: String?) {
        logTrackEvent(player, trackType, id)
        // The pair adds or replaces the entry for trackType in a new map, so one choice per type
        // is kept; with no stream source nothing is kept, though the log line is still written.
        player.mediaStreamSource?.let { it.selectedTrack = it.selectedTrack + (trackType to id) }
    }

    /** Turns off in [player] the track types ([trackMap]: type to present) the player before it did not have. */
    fun applyTrackMap(player: Player, trackMap: Map<Int, Boolean>) {
        // A true entry passes false to setTrackDisabled, so the same map can turn types back on.
        trackMap.forEach { (trackType, present) -> player.setTrackDisabled(trackType, !present) }
    }

    fun dispatchEvent(player: Player, event: PlayerEvent) {
        // Does nothing when the player has no listener set.
        player.eventListener?.invoke(event)
    }

    fun logTrackEvent(player: Player, trackType: Int, id: String?) {
        Logger2.d(TAG, "track: type=$trackType, id=$id, state=${player.state}")
    }
}

/** An ad stream that names a stream. */
internal fun AdStream.isValid(): Boolean = streamId.isNotEmpty()
