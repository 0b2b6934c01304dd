/*
 * Builds PlaybackParams for a Media. It picks allowedFps by whether the media is live, copies the
 * DRM scheme from the media info, and overrides buffer, retry and seek settings for low-latency
 * media. The instance create passes the context from Player.DefaultConfig to the static create.
 */
package com.naver.prismplayer

import android.content.Context
import com.naver.prismplayer.playback.Player
import com.naver.prismplayer.playback.PlaybackParams

open class PlayerFactory2 : PlaybackParams.PlayerFactory {
    override fun create(media: Media): PlaybackParams {
        return create(Player.DefaultConfig.get().context, media)
    }

    companion object {
        @JvmStatic
        fun create(context: Context, media: Media): PlaybackParams {
            val params = PlaybackParams()
            params.allowedFps = if (media.isLive) 1000000L else 750000L
            params.drmScheme = media.info.drmScheme
            // Only low-latency media override these four values; other media keep whatever
            // PlaybackParams sets by default.
            if (media.isLowLatency) {
                params.minBufferTimeForStartMs = 2000
                params.minLoadRetryCount = 4000
                params.minSeekOptimizationWindow = 1000
                params.maxBufferMs = 2000
            }
            return params
        }
    }
}
