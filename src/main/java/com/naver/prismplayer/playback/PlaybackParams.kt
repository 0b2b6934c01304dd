/*
 * Collects the tuning of one playback as mutable properties, so a copy of DEFAULT can be adjusted
 * step by step before the player builds its data sources, timeouts and load retries from it.
 * rendererProfiles is declared in the class body, so it takes no part in equals, hashCode,
 * toString or copy. A copy therefore starts with an empty set.
 */
package com.naver.prismplayer.playback

import com.naver.prismplayer.DrmScheme
import com.naver.prismplayer.Media

/**
 * Tuning of one playback: initial and maximum quality, buffering, retry and timeout settings, and
 * the live-stream overrides. [DEFAULT] is the template the factories copy; a copy is changed in
 * place (Gpop.updatePlaybackParams, PlayerFactory2) before the player gets it.
 * Resolutions are heights in pixels, bitrates in bits per second, times in ms; null leaves the
 * choice to the player.
 */
data class PlaybackParams(
    var initialBitrate: Long? = null,
    var initialResolution: Int? = null,
    var maxResolution: Int? = null,
    var defaultResolution: Int? = null,
    var videoResolution: Int? = null,
    var connectionTimeout: Int = DEFAULT_TIMEOUT_MS,
    var readTimeout: Int = DEFAULT_TIMEOUT_MS,
    var allowedFps: Long = 0L,
    var drmScheme: DrmScheme? = null,
    var minBufferTimeForStartMs: Int = 2500,
    var minLoadRetryCount: Int = 3,
    var minSeekOptimizationWindow: Int = 0,
    var maxBufferMs: Int = 50000,
    var maxLiveMinimumBufferTimeMs: Int = 0,
    var maxLiveMaximumBufferTimeMs: Int = 0,
    var maxLiveBufferForPlaybackMs: Int = 0,
    var maxLiveBufferAfterRebuffer: Int = 0,
    var maxAdaptiveWidthLive: Int = 0,
    var maxAdaptiveHeightLive: Int = 0,
    var tunnelVideoPlaybackSpeed: Float = 1.0F
) {
    /** The renderer profiles whose metadata the video renderer is to read ([RendererProfile.dolbyVision] ...). */
    var rendererProfiles: Set<RendererProfile> = emptySet()

    fun enableMetadata(profile: RendererProfile) {
        // Builds a new set each time, so a set read earlier stays unchanged, and enabling the same
        // profile twice keeps one entry.
        rendererProfiles = rendererProfiles + profile
    }

    /** Makes the playback parameters of a media. */
    interface PlayerFactory {
        fun create(media: Media): PlaybackParams
    }

    companion object {
        /**
         * Used for both the connection and the read timeout: 8000 ms.
         */
        private const val DEFAULT_TIMEOUT_MS = 8000

        @JvmField
        val DEFAULT = PlaybackParams()
    }
}
