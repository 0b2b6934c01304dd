/*
 * Builds PlaybackParams from DEFAULT: create gives a plain copy, while createWithDefaults puts
 * fixed live buffer, live adaptive size and tunnel speed values on top.
 */
package com.naver.prismplayer.playback

fun create(): PlaybackParams {

    return PlaybackParams.DEFAULT.copy()
}

internal fun createWithDefaults(playbackParams: PlaybackParams? = null): PlaybackParams {
    // With null, the overrides go on DEFAULT; other fields keep their source values.
    val newParams = playbackParams ?: PlaybackParams.DEFAULT
    return newParams.copy(
        maxLiveMinimumBufferTimeMs = 10000,
        maxLiveMaximumBufferTimeMs = 10000,
        maxLiveBufferForPlaybackMs = 1000,
        maxLiveBufferAfterRebuffer = 1000,
        maxAdaptiveWidthLive = 1000,
        maxAdaptiveHeightLive = 1000,
        tunnelVideoPlaybackSpeed = 0.6F
    )
}
