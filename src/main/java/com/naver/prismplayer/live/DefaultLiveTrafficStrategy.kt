package com.naver.prismplayer.live

import com.naver.prismplayer.playback.Player
import com.naver.prismplayer.playback.getVideoTrackGroup
import com.naver.prismplayer.playback.setPeakBitrate

class DefaultLiveTrafficStrategy : LiveTrafficStrategy {
    companion object {
        val DEFAULT = DefaultLiveTrafficStrategy()
    }

    override fun onBackToNormal(player: Player) {
        // -1 removes the peak bitrate cap.
        player.setPeakBitrate(-1)
    }

    override fun onThrottlingRecommended(player: Player, maxBitrate: Long) {
        player.setPeakBitrate(maxBitrate)
    }

    override fun onThrottlingRequired(player: Player, maxBitrate: Long) {
        // A fixed track is swapped for an adaptive one when available, else for the
        // highest-bitrate track not above maxBitrate, so the cap can take effect.
        if (player.getCurrentTrack()?.isAdaptive() == false) {
            getVideoTrackGroup(player)
                ?.tracks
                ?.find { it.isAdaptive() }
                ?.run {
                    player.setVideoTrack(this)
                }
                ?: getVideoTrackGroup(player)
                    ?.tracks
                    ?.filter { it.bitrate <= maxBitrate }
                    ?.maxBy { it.bitrate }
                    ?.run {
                        player.setVideoTrack(this)
                    }
        }
        // The cap is applied in every case, including when no track was changed.
        player.setPeakBitrate(maxBitrate)
    }
}
