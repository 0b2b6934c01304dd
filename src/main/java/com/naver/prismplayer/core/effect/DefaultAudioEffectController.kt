/*
 * Passes effect settings and listeners to a fixed array of audio processors, each created once
 * from its factory with the initial parameters. When no playback looper is set, parameter and
 * bypass changes are applied directly. Otherwise they go through a Handler on that looper, so
 * setting playbackLooper first sends later changes to the playback thread. The listener and bypass
 * setters skip unchanged values.
 */
package com.naver.prismplayer.core.effect

import android.os.Handler
import android.os.Looper
import com.naver.prismplayer.async.runOnHandler
import com.naver.prismplayer.playback.AnalyticsEvent
import com.naver.prismplayer.playback.PlayerEvent

internal class DefaultAudioEffectController(
    factories: Array<AudioProcessorCompat.Factory>,
    audioEffectParams: Set<AudioEffectParams>?
) : AudioEffectController {

    private var playbackHandler: Handler? = null

    override val audioProcessors: Array<AudioProcessorCompat> =
        factories.map { it.create(audioEffectParams) }.toTypedArray()

    private fun applyEffectParams(audioEffectParams: Set<AudioEffectParams>?) {
        for (audioProcessor in audioProcessors) {
            audioProcessor.setEffectParams(audioEffectParams)
        }
    }

    private fun applyBypass(bypass: Boolean) {
        for (audioProcessor in audioProcessors) {
            audioProcessor.setBypass(bypass)
        }
    }

    override fun setEffectParams(audioEffectParams: Set<AudioEffectParams>?) {
        // On the playback thread the parameters apply at once; elsewhere they are posted to the
        // handler, and only when there is no handler are they applied on the caller's thread.
        if (Looper.myLooper() == playbackLooper) {
            applyEffectParams(audioEffectParams)
        } else playbackHandler?.post {
            applyEffectParams(audioEffectParams)
        } ?: run {
            applyEffectParams(audioEffectParams)
        }
    }

    override fun setBypass(bypass: Boolean) {
        bypassAudioBuffer = bypass
    }

    /**
     * Processors see a bypass change only when the value flips, so repeated setBypass(true) calls
     * do nothing.
     */
    private var bypassAudioBuffer: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                playbackHandler?.let {
                    runOnHandler(it) { applyBypass(value) }
                } ?: run {
                    applyBypass(value)
                }
            }
        }

    override var eventListener: ((PlayerEvent) -> Unit)? = null
        set(value) {
            if (value == field) return

            field = value
            for (audioProcessor in audioProcessors) {
                audioProcessor.eventListener = value
            }
        }

    override var analyticsEventListener: ((AnalyticsEvent) -> Unit)? = null
        set(value) {
            if (value == field) return
            field = value
            for (audioProcessor in audioProcessors) {
                audioProcessor.analyticsEventListener = value
            }
        }

    override var playbackLooper: Looper? = null
        set(value) {
            if (field != value) {
                field = value
                // A null looper drops the handler, so later updates run on the calling thread.
                playbackHandler = value?.let { Handler(it) }
            }
        }
}
