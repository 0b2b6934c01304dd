package com.navercorp.android.selective.livecommerceviewer.prismplayer

import com.naver.prismplayer.Media
import com.naver.prismplayer.player.PrismPlayer
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo
import r.t2.u_2
import kotlin.math.absoluteValue

/**
 * Keeps per-content player snapshots in process-wide maps, so state survives player recreation
 * until clear or remove is called.
 */
internal class ShoppingLivePlayerSnapshotHelper {
    companion object {
        /**
         * Keyed by the live contentId string; remove looks it up with viewerId.toString(), so both
         * must use the same format.
         */
        private val liveStorage = mutableMapOf<String, ShoppingLivePlayerSnapshot>()
        private val replayStorage = mutableMapOf<Long, ShoppingLiveReplayPlayerSnapshot>()
        private val shortClipStorage = mutableMapOf<Long, ShoppingLiveShortClipPlayerSnapshot>()

        private fun setPlaybackSpeedBySnapshot(
            player: PrismPlayer,
            playbackSpeed: ShoppingLiveViewerPlaybackSpeed
        ) {
            player.F0(playbackSpeed.speed)
        }

        private fun setResolutionBySnapshot(player: PrismPlayer, resolution: Int) {
            // A resolution of 0 means none was recorded, and the current track selection is left
            // unchanged.
            if (resolution != 0) {
                // Picks the track whose resolution is closest to the saved one
                val trackList = player.videoTracks().filterNot { it.m() }
                // Nearest match, not exact: a saved 720 with tracks 480 and 1080 picks 480
                // (distance 240 versus 360). An empty track list yields null and nothing is
                // applied.
                val currentTrack = trackList.minByOrNull { (it.w() - resolution).absoluteValue }

                if (currentTrack != null) {
                    player.m0(currentTrack)
                }
            }
        }

        fun saveIfLive(player: PrismPlayer, media: Media) {
            val playerInfo = media.shoppingLivePlayerInfo()
            // Saves only when all three checks pass, so a media without shopping live info never
            // overwrites an earlier snapshot.
            if (player.a0() && media.D() && playerInfo != null) {
                liveStorage[playerInfo.contentId] = ShoppingLivePlayerSnapshot(
                    currentPosition = player.w(),
                    resolution = player.r0()?.w() ?: 0,
                    endAt = if (player.s()) null else player.B(),
                    state = player.state,
                    isCaptionSelected = player.g0() != null
                )
            }
        }

        fun restoreIfReplay(player: PrismPlayer, viewerRequestInfo: ShoppingLiveViewerRequestInfo) {
            if (viewerRequestInfo.isReplay()) {
                replayStorage[viewerRequestInfo.viewerId]?.let { replayPlayerSnapshot ->
                    setResolutionBySnapshot(player, replayPlayerSnapshot.resolution)
                    setPlaybackSpeedBySnapshot(player, replayPlayerSnapshot.playbackSpeed)

                    if (replayPlayerSnapshot.isCaptionSelected) {
                        player.T0(u_2.B2(player.j()))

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
            if (media.D()) {
                media.shoppingLivePlayerInfo()?.let { playerInfo ->
                    liveStorage[playerInfo.contentId]?.let { livePlayerSnapshot ->
                        setResolutionBySnapshot(player, livePlayerSnapshot.resolution)

                        // Seeks only when the saved position differs from the current one,
                        // avoiding a redundant seek.
                        if (livePlayerSnapshot.currentPosition != player.w()) {
                            player.J0(livePlayerSnapshot.currentPosition)
                        }

                        if (livePlayerSnapshot.isCaptionSelected) {
                            player.T0(u_2.B2(player.j()))
                        }
                    }
                }
            }
        }

        fun restoreOnStartPlayerStateIfLive(player: PrismPlayer, contentId: String) {
            liveStorage[contentId]?.let { livePlayerSnapshot ->
                if (PrismPlayer.State.PAUSED == livePlayerSnapshot.state) {
                    player.d()
                }

                livePlayerSnapshot.endAt?.let { endAt ->
                    player.e(endAt)
                }
            }
        }

        fun saveIfReplay(player: PrismPlayer, viewerRequestInfo: ShoppingLiveViewerRequestInfo) {
            if (viewerRequestInfo.isReplay()) {
                replayStorage[viewerRequestInfo.viewerId] = ShoppingLiveReplayPlayerSnapshot(
                    resolution = player.r0()?.w() ?: 0,
                    isCaptionSelected = player.g0() != null,
                    playbackSpeed = ShoppingLiveViewerPlaybackSpeed.values().firstOrNull { it.speed == player.o() }
                        ?: ShoppingLiveViewerPlaybackSpeed.SPEED_100
                )
            }
        }

        fun saveIfShortClip(player: PrismPlayer, viewerRequestInfo: ShoppingLiveViewerRequestInfo) {
            if (viewerRequestInfo.isShortClip()) {
                shortClipStorage[viewerRequestInfo.viewerId] = ShoppingLiveShortClipPlayerSnapshot(
                    resolution = player.r0()?.w() ?: 0
                )
            }
        }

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
            liveStorage.remove(viewerId.toString())
            replayStorage.remove(viewerId)
            shortClipStorage.remove(viewerId)
        }
    }
}
