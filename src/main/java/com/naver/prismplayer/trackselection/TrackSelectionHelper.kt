/*
 * Chooses the ExoPlayer track selection factory from the playback's initial bitrate and the
 * selection config.
 */
package com.naver.prismplayer.trackselection

import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.ExoTrackSelection
import com.naver.prismplayer.playback.PlaybackParams

/**
 * Stateless; it is used only through its static method.
 */
object TrackSelectionHelper {

    /**
     * The factory of a player's track selections: with [TrackSelectionConfig.fixedBitrate] and an
     * initial bitrate in [params], one fixed track nearest to it ([BitrateTrackSelection]); else
     * adaptive selections.
     */
    @JvmStatic
    fun createTrackSelector(params: PlaybackParams, config: TrackSelectionConfig): ExoTrackSelection.Factory {
        val bitrate = params.initialBitrate
        // A fixed bitrate needs both the config flag and an initial bitrate. If either is missing,
        // selection falls back to adaptive.
        return if (config.fixedBitrate && bitrate != null) {
            BitrateTrackSelection.BitrateSelectionFactory(bitrate.toInt())
        } else {
            AdaptiveTrackSelection.Factory()
        }
    }
}
