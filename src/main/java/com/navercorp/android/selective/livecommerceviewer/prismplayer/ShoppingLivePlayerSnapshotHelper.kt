/*
 * Remembers player settings per content so they can be put back onto a later PrismPlayer after the
 * earlier one is released. Three maps in the companion object hold the snapshots for the whole
 * process: live snapshots are keyed by content id string, and replay and short clip snapshots are
 * keyed by viewer id. Each save function copies fields from the current player, and the matching
 * restore function reapplies them. Live restore runs in two steps: restoreOnLoadPlayerStateIfLive
 * sets resolution, position and captions, then restoreOnStartPlayerStateIfLive pauses or seeks
 * once playback has started. Entries stay until remove or clear is called.
 */
package com.navercorp.android.selective.livecommerceviewer.prismplayer

import com.naver.prismplayer.Media
import com.naver.prismplayer.player.PrismPlayer
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo
import kotlin.math.absoluteValue

internal class ShoppingLivePlayerSnapshotHelper {
    companion object {
        /**
         * A live entry is written only while the media is live and seekable; its endAt is null
         * whenever the player was at the live edge.
         */
        private val liveStorage = mutableMapOf<String, ShoppingLivePlayerSnapshot>()
        private val replayStorage = mutableMapOf<Long, ShoppingLiveReplayPlayerSnapshot>()
        private val shortClipStorage = mutableMapOf<Long, ShoppingLiveShortClipPlayerSnapshot>()

        private fun setPlaybackSpeedBySnapshot(
            player: PrismPlayer,
            playbackSpeed: ShoppingLiveViewerPlaybackSpeed
        ) {
            player.playbackSpeed = playbackSpeed.speed
        }

        /**
         * A resolution of 0 means none was saved, because the save functions store 0 when there is
         * no video track, so nothing is changed. Adaptive tracks are skipped and the nearest fixed
         * track wins: saved 720 with tracks 480 and 1080 gives distances 240 and 360, so 480 is
         * chosen; on a tie minByOrNull keeps the first track in list order.
         */
        private fun setResolutionBySnapshot(player: PrismPlayer, resolution: Int) {
            if (resolution != 0) {
                // Picks the track whose resolution is closest to the saved one
                val trackList = player.videoTracks.filterNot { it.isAdaptive }
                val currentTrack = trackList.minByOrNull { (it.resolution - resolution).absoluteValue }

                if (currentTrack != null) {
                    player.videoTrack = currentTrack
                }
            }
        }

        fun saveIfLive(player: PrismPlayer, media: Media) {
            val playerInfo = player.source?.toPlayerInfo()
            // Nothing is stored when the source cannot be turned into player info, because the
            // content id key would be missing.
            if (player.isSeekable && media.isLive && playerInfo != null) {
                liveStorage[playerInfo.contentId] = ShoppingLivePlayerSnapshot(
                    currentPosition = player.currentPosition,
                    resolution = player.videoTrack?.resolution ?: 0,
                    endAt = if (player.isAtLiveEdge) null else player.currentPosition,
                    state = player.state,
                    isCaptionSelected = player.textTrack != null
                )
            }
        }

        fun restoreIfReplay(player: PrismPlayer, viewerRequestInfo: ShoppingLiveViewerRequestInfo) {
            if (viewerRequestInfo.isReplay()) {
                // No saved entry for this viewer id means the player keeps its own defaults.
                replayStorage[viewerRequestInfo.viewerId]?.let { replayPlayerSnapshot ->
                    setResolutionBySnapshot(player, replayPlayerSnapshot.resolution)
                    setPlaybackSpeedBySnapshot(player, replayPlayerSnapshot.playbackSpeed)

                    if (replayPlayerSnapshot.isCaptionSelected) {
                        // Only a flag was saved, so the first available text track is selected,
                        // not necessarily the one used before.
                        player.textTrack = player.textTracks.firstOrNull()

                    }
                }
            }
        }

        fun restoreIfShortClip(player: PrismPlayer, viewerRequestInfo: ShoppingLiveViewerRequestInfo) {
            if (viewerRequestInfo.isShortClip()) {
                shortClipStorage[viewerRequestInfo.viewerId]?.let { shortClipPlayerSnapshot ->
                    setResolutionBySnapshot(player, shortClipPlayerSnapshot.resolution)
                }
            }
        }

        fun restoreOnLoadPlayerStateIfLive(player: PrismPlayer, media: Media) {
            if (media.isLive) {
                player.source?.toPlayerInfo()?.let { playerInfo ->
                    liveStorage[playerInfo.contentId]?.let { livePlayerSnapshot ->
                        setResolutionBySnapshot(player, livePlayerSnapshot.resolution)

                        // A seek happens only when the position differs, so a player that already
                        // stands at the saved position is left alone.
                        if (livePlayerSnapshot.currentPosition != player.currentPosition) {
                            player.seekTo(livePlayerSnapshot.currentPosition)
                        }

                        if (livePlayerSnapshot.isCaptionSelected) {
                            player.textTrack = player.textTracks.firstOrNull()
                        }
                    }
                }
            }
        }

        fun restoreOnStartPlayerStateIfLive(player: PrismPlayer, contentId: String) {
            liveStorage[contentId]?.let { livePlayerSnapshot ->
                if (PrismPlayer.State.PAUSED == livePlayerSnapshot.state) {
                    player.pause()
                }

                livePlayerSnapshot.endAt?.let { endAt ->
                    player.seekTo(endAt)
                }
            }
        }

        fun saveIfReplay(player: PrismPlayer, viewerRequestInfo: ShoppingLiveViewerRequestInfo) {
            if (viewerRequestInfo.isReplay()) {
                replayStorage[viewerRequestInfo.viewerId] = ShoppingLiveReplayPlayerSnapshot(
                    resolution = player.videoTrack?.resolution ?: 0,
                    isCaptionSelected = player.textTrack != null,
                    playbackSpeed = ShoppingLiveViewerPlaybackSpeed.values().firstOrNull { it.speed == player.playbackSpeed }
                        ?: ShoppingLiveViewerPlaybackSpeed.SPEED_100
                )
            }
        }

        fun saveIfShortClip(player: PrismPlayer, viewerRequestInfo: ShoppingLiveViewerRequestInfo) {
            if (viewerRequestInfo.isShortClip()) {
                shortClipStorage[viewerRequestInfo.viewerId] = ShoppingLiveShortClipPlayerSnapshot(
                    resolution = player.videoTrack?.resolution ?: 0
                )
            }
        }

        /**
         * True only when a live snapshot exists for this id and it was saved away from the live
         * edge.
         */
        fun wasLiveTimeMachine(contentId: String): Boolean {
            val liveSnapshot = liveStorage[contentId]
            return liveSnapshot?.endAt != null
        }

        fun clear() {
            liveStorage.clear()
            replayStorage.clear()
            shortClipStorage.clear()
        }

        fun remove(viewerId: Long) {
            // Live entries are removed under the decimal string form of the viewer id, while the
            // other two maps use the Long directly.
            liveStorage.remove(viewerId.toString())
            replayStorage.remove(viewerId)
            shortClipStorage.remove(viewerId)
        }
    }
}
