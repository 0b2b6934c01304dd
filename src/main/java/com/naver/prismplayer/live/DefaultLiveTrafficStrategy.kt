/*
 * Turns live traffic signals into a peak bitrate command for the player. It sends -1 when traffic
 * is back to normal and maxBitrate when throttling is recommended or required.
 */
package com.naver.prismplayer.live

import com.naver.prismplayer.playback.Player

class DefaultLiveTrafficStrategy : LiveTrafficStrategy {
    companion object {
        /**
         * Holds no state, so one shared instance is enough.
         */
        val DEFAULT = DefaultLiveTrafficStrategy()
    }

    override fun onBackToNormal(player: Player) {
        player.send("setPeakBitrate", -1L)
    }

    override fun onThrottlingRecommended(player: Player, maxBitrate: Long) {
        player.send("setPeakBitrate", maxBitrate)
    }

    override fun onThrottlingRequired(player: Player, maxBitrate: Long) {
        // When a fixed track is selected, an adaptive track is chosen if one exists. Otherwise the
        // highest bitrate not above maxBitrate is chosen: with tracks at 500k, 1M and 3M and
        // maxBitrate 2M, the 1M track is picked. If no track fits, the selection stays as it is.
        if (player.videoTrack?.isAdaptive == false) {
            player.videoTracks
                .find { it.isAdaptive }
                ?.run {
                    player.videoTrack = this
                }
                ?: player.videoTracks
                    .filter { it.bitrate <= maxBitrate }
                    .maxByOrNull { it.bitrate }
                    ?.run {
                        player.videoTrack = this
                    }
        }
        player.send("setPeakBitrate", maxBitrate)
    }
}
