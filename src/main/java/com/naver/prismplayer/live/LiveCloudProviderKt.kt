/*
 * Applies a live status, given as JSON text or as parsed values, to a player. The status goes to
 * the player's live provider, and the playable status and bitrate cap go to the player's traffic
 * parameters.
 */
package com.naver.prismplayer.live

import com.naver.prismplayer.api.live.liveStatusOf
import com.naver.prismplayer.playback.Player
import com.naver.prismplayer.util.readLong
import com.naver.prismplayer.util.readString

fun Player.updateLiveStatus(text: String, strategy: LiveTrafficStrategy = DefaultLiveTrafficStrategy.DEFAULT) {
    // runCatching swallows malformed JSON, so nothing is applied then.
    runCatching {
        val json = org.json.JSONObject(text)
        val liveStatus = liveStatusOf(json.readString("status") ?: "")
        val playableStatus = json.readString("playableStatus")
        // A missing trafficThrottling becomes -1.
        val trafficThrottling = json.readLong("trafficThrottling") ?: -1
        updateLiveStatus(liveStatus, playableStatus, trafficThrottling, strategy)
    }
}

fun Player.updateLiveStatus(
    liveStatus: LiveStatus?,
    playableStatus: String?,
    maxBitrate: Long,
    strategy: LiveTrafficStrategy = DefaultLiveTrafficStrategy.DEFAULT
) {
    liveProvider?.updateLiveStatus(MutableLiveProvider.Param(liveStatus))
    setLiveTrafficParams(playableStatus, maxBitrate, strategy)
}
