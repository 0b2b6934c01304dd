package com.naver.prismplayer

import com.naver.prismplayer.api.Gpop
import com.naver.prismplayer.playback.Player
import com.naver.prismplayer.playback.PlaybackParams
import com.naver.prismplayer.playback.RendererProfile
import com.naver.prismplayer.util.isWifiConnected

class PlaybackParamsBuilder : PlayerFactory2() {

    override fun create(media: Media): PlaybackParams = super.create(media).apply {
        val application = Player.DefaultConfig.get().application
        val isWifi = isWifiConnected(application)
        val serviceId = Player.DefaultConfig.get().sid
        // A missing tenant is passed as an empty string.
        val tenant = media.info.tenant ?: ""

        // Gpop adjusts the params using the current Wi-Fi state and the service, so these are read at
        // creation time.
        Gpop.updatePlaybackParams(this, isWifi, serviceId, tenant)

        // Only the media's dimension decides whether Dolby Vision metadata is enabled.
        if (media.dimension.hdrType == HdrType.DOLBY_VISION) {
            enableMetadata(RendererProfile.dolbyVision())
        }
    }
}
