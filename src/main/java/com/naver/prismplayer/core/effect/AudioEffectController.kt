package com.naver.prismplayer.core.effect

import android.os.Looper
import com.naver.prismplayer.playback.AnalyticsEvent
import com.naver.prismplayer.playback.PlayerEvent

/**
 * Drives the audio processors of a player (its audio effects): their effect parameters, bypass and
 * the listeners of their events, on the player's [playbackLooper].
 */
interface AudioEffectController {

    val audioProcessors: Array<AudioProcessorCompat>

    fun setEffectParams(audioEffectParams: Set<AudioEffectParams>?)

    fun setBypass(bypass: Boolean)

    var eventListener: ((PlayerEvent) -> Unit)?

    var analyticsEventListener: ((AnalyticsEvent) -> Unit)?

    var playbackLooper: Looper?
}
