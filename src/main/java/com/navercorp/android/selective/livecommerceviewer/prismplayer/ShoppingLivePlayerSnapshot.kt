package com.navercorp.android.selective.livecommerceviewer.prismplayer

import com.naver.prismplayer.player.PrismPlayer

/**
 * What a live player was showing when it was let go: its position, video resolution, the position
 * it was held at behind the live edge (null at the edge), its state and whether captions were on.
 */
internal data class ShoppingLivePlayerSnapshot(
    val currentPosition: Long,
    val resolution: Int,
    val endAt: Long?,
    val state: PrismPlayer.State,
    val isCaptionSelected: Boolean,
)

/** A replay player's chosen resolution, captions and playback speed. */
internal data class ShoppingLiveReplayPlayerSnapshot(
    val resolution: Int,
    val isCaptionSelected: Boolean,
    val playbackSpeed: ShoppingLiveViewerPlaybackSpeed,
)

/** A short clip player's chosen resolution. */
internal data class ShoppingLiveShortClipPlayerSnapshot(
    val resolution: Int,
)
