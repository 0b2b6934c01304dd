/*
 * Builds one shared default AdSettings with a default policy, a 15-second API timeout, the default
 * config's publisher id and the MD360 support status.
 */
package com.naver.prismplayer.ad

import com.naver.prismplayer.PlayerFeature
import com.naver.prismplayer.playback.Player

private const val AD_API_TIMEOUT_MILLIS = 15000L

private val isVrSupported by lazy { PlayerFeature.MD360.isSupported }

@JvmField
val DEFAULT_AD_SETTINGS = AdSettings(
    false,
    AdPolicy(),
    AD_API_TIMEOUT_MILLIS,
    serviceId = "neon_and",
    publisherId = Player.DefaultConfig.get().publisherId(),
    isVrSupported = isVrSupported
)
