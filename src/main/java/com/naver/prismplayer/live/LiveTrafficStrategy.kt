package com.naver.prismplayer.live

import com.naver.prismplayer.playback.Player
import com.naver.prismplayer.util.normalized
import java.util.WeakHashMap

/**
 * 재생중 트래픽 조작
 */
interface LiveTrafficStrategy {

    fun onThrottlingRequired(player: Player, maxBitrate: Long)

    fun onThrottlingRecommended(player: Player, maxBitrate: Long)

    fun onBackToNormal(player: Player)
}

/**
 * Only acts on live playback, and only when the parameters differ from the ones last stored on the
 * player, so repeated identical updates fire no strategy callback.
 */
fun Player.setLiveTrafficParams(playableStatus: String?, maxBitrate: Long, strategy: LiveTrafficStrategy = DefaultLiveTrafficStrategy.DEFAULT) {
    if (media?.isLive != true) {
        return
    }

    val params = LiveTrafficParams(source?.id ?: "", playableStatus, maxBitrate)
    val oldParams = synchronized(trafficParams) { trafficParams[this] }
    if (oldParams == params) {
        return
    }

    synchronized(trafficParams) { trafficParams[this] = params }
    when (playableStatus?.normalized()?.uppercase()) {
        "PLAYABLE" -> {
            // Back-to-normal fires only on a change away from a non-PLAYABLE status; the first
            // PLAYABLE update, with nothing stored yet, fires nothing.
            if (oldParams != null && oldParams.playableStatus != "PLAYABLE") {
                strategy.onBackToNormal(this)
            }
        }
        "PLAYABLE_LOW_RESOLUTION" -> {
            // A maxBitrate of zero or less gives no usable cap, so no throttling is asked for.
            if (params.maxBitrate > 0) {
                strategy.onThrottlingRecommended(this, params.maxBitrate)
            }
        }
        "UNPLAYABLE" -> {
            // 별도 처리 없음
        }
        "FORCE_LOW_RESOLUTION" -> {
            if (params.maxBitrate > 0) {
                strategy.onThrottlingRequired(this, params.maxBitrate)
            }
        }
    }
}

/** The traffic parameters last applied to each player (held weakly, so a released player is dropped). */
private val trafficParams = WeakHashMap<Player, LiveTrafficParams>()

/** What the live status said about traffic for one stream: its playable status and bitrate cap. */
data class LiveTrafficParams(
    val streamId: String,
    val playableStatus: String?,
    val maxBitrate: Long
)
