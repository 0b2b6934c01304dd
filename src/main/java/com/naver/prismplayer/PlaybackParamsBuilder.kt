package com.naver.prismplayer

import com.naver.prismplayer.api.Gpop
import com.naver.prismplayer.playback.DefaultConfig
import com.naver.prismplayer.playback.PlaybackParams
import com.naver.prismplayer.playback.RendererProfile
import com.naver.prismplayer.util.isWifiConnected

class PlaybackParamsBuilder : PlayerFactory2() {

    override fun create(media: Media): PlaybackParams = super.create(media).apply {
        val application = DefaultConfig.current().application
        val isWifi = application.isWifiConnected()
        val wifiPolicy = DefaultConfig.current().wifiPolicy
        // A missing tenant is passed as an empty string.
        val tenant = media.mediaInfo.tenant ?: ""

        // Gpop adjusts the params using the current Wi-Fi state and policy, so these are read at
        // creation time.
        Gpop.updatePlaybackParams(this, isWifi, wifiPolicy, tenant)

        // Only the primary track decides whether Dolby Vision metadata is enabled.
        if (media.primaryTrack.hdrType == HdrType.DOLBY_VISION) {
            enableMetadata(RendererProfile.dolbyVision())
        }
    }
}
