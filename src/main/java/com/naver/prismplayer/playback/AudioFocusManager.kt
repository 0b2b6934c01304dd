/*
 * Tracks Android audio focus for one player and turns the caller's playback properties into a
 * decision code. setProperties is the entry point: it gives focus up when playback is off, may
 * skip focus at zero volume, and otherwise calls requestFocus, which asks the system only while
 * state is NO_FOCUS. The system listener updates state and notifies the handler unless the last
 * abandonFocus set quiet. The state value, the quiet flag and the cached focusRequest are shared
 * between caller-driven calls and listener callbacks.
 */
package com.naver.prismplayer.playback

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import com.naver.prismplayer.log.Logger2
import com.naver.prismplayer.player.PrismPlayer

class AudioFocusManager constructor(
    context: Context,
    audioFocusOwner: AudioFocusOwner,
    private val audioFocusHandler: AudioFocusHandler? = DefaultAudioFocusHandler(),
    private val streamType: Int = AudioManager.STREAM_MUSIC,
    focusGainOption: Int = AudioManager.AUDIOFOCUS_GAIN
) {
    companion object {
        private const val TAG = "AudioFocusManager"
        /**
         * Decision codes returned by setProperties and requestFocus.
         */
        const val DO_NOTHING = 0 // do nothing
        const val PLAY_WHEN_READY = 1 // player.playWhenReady = true
        const val LOST_FOCUS = 2 // DO_NOT_PLAY 상태

        /**
         * Values held in state; the listener passes them to the handler as new and old state.
         */
        const val NO_FOCUS = 0                  // 초기 상태
        const val HAS_FOCUS = 1                 // AUDIOFOCUS_GAIN
        const val LOSS_TRANSIENT = 2            // 잠깐 잃은 상태
        const val DO_NOT_PLAY = 3               // 뺏겨버린 상태. 일시정지 상태로 본다.
        const val LOSS_TRANSIENT_DUCK = 4       // 줄어든 상태 (ducked)
        /**
         * Used as focusGain when there is no handler, so requestFocus never contacts the system
         * and always answers PLAY_WHEN_READY.
         */
        private const val AUDIOFOCUS_NONE = 0   // audioFocusHandler 가 없을 때 사용

        /**
         * The message lambda runs only when logging is enabled, so no string is built otherwise.
         */
        private fun logIfEnabled(debug: String, block: () -> String) {
            if (Logger2.isEnabled()) {
                Logger2.log(TAG, debug + block())
            }
        }
    }

    private val audioManager: AudioManager by lazy {
        context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }
    private val focusGain = when (audioFocusHandler) {
        null -> AUDIOFOCUS_NONE
        else -> focusGainOption
    }
    private var focusRequest: AudioFocusRequest? = null
    /**
     * Writing the current value returns early, so only real changes are logged.
     */
    internal var state: Int = NO_FOCUS
        set(value) {
            if (field == value) {
                return
            }
            field = value
            logIfEnabled(debug) { "state: ${TextureSurfaces.stateName(value)}" }
        }
    /**
     * One-shot flag set by abandonFocus and cleared by the next handled listener callback, which
     * then skips the handler notification.
     */
    private var quiet = false
    var debug = ""

    private val focusListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        val oldState = this.state
        logIfEnabled(debug) { "onAudioFocusChange: $focusChange, state=${TextureSurfaces.stateName(this.state)}" }

        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> state = HAS_FOCUS
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> state = LOSS_TRANSIENT_DUCK
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                // A null handler also lands here, so a transient loss without a handler becomes
                // DO_NOT_PLAY.
                if (audioFocusHandler?.shouldResumeAfterLoss() != true) {
                    state = DO_NOT_PLAY
                } else {
                    state = LOSS_TRANSIENT
                }
            }
            // A full loss is reported to the handler as LOSS_TRANSIENT first; the forced abandon
            // below then moves state to NO_FOCUS.
            AudioManager.AUDIOFOCUS_LOSS -> state = LOSS_TRANSIENT
            else -> {
                // Unlisted codes return before notifying and before clearing quiet, so a pending
                // quiet flag survives them.
                return@OnAudioFocusChangeListener
            }
        }

        if (oldState != this.state) {
            logIfEnabled(debug) { "state changed: ${TextureSurfaces.stateName(this.state)} <- ${TextureSurfaces.stateName(oldState)}" }
        }

        if (!quiet) {
            audioFocusHandler?.onStateChanged(audioFocusOwner, this.state, oldState)
        }
        quiet = false

        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            abandonFocus(force = true, quiet = false)
        }
    }

    /**
     * quiet is stored before the early returns, so the next callback is muted even when nothing is
     * abandoned.
     */
    private fun abandonFocus(force: Boolean, quiet: Boolean) {
        logIfEnabled(debug) { "abandonAudioFocus: current-state=${TextureSurfaces.stateName(state)} forceAbandon=$force" }
        this.quiet = quiet

        if (state == NO_FOCUS) {
            return
        }
        // With AUDIOFOCUS_GAIN, a non-forced abandon happens only in LOSS_TRANSIENT; e.g.
        // setProperties(false, ...) while HAS_FOCUS keeps focus.
        if (focusGain == AudioManager.AUDIOFOCUS_GAIN && state != LOSS_TRANSIENT && !force) {
            return // focusGain == AUDIOFOCUS_GAIN 일 때는 안하도록
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // If no request was ever built, nothing is released, but state is still set to
            // NO_FOCUS.
            focusRequest?.let { audioManager.abandonAudioFocusRequest(it) }
        } else {
            @Suppress("DEPRECATION")
            audioManager.abandonAudioFocus(focusListener)
        }
        state = NO_FOCUS
    }

    private fun requestFocus(): Int {
        logIfEnabled(debug) { "requestAudioFocus: state=${TextureSurfaces.stateName(state)}" }
        if (focusGain == AUDIOFOCUS_NONE) {
            if (state != NO_FOCUS) {
                abandonFocus(force = true, quiet = false)
            }
            return PLAY_WHEN_READY
        }

        // Only NO_FOCUS triggers a system request; a FAILED or DELAYED result leaves NO_FOCUS, so
        // the answer is DO_NOTHING.
        if (state == NO_FOCUS) {
            val granted = requestSystemAudioFocus()
            if (granted) {
                state = HAS_FOCUS
            }
        }

        // Any other state, such as LOSS_TRANSIENT or LOSS_TRANSIENT_DUCK, maps to PLAY_WHEN_READY.
        return when (state) {
            NO_FOCUS -> DO_NOTHING
            DO_NOT_PLAY -> LOST_FOCUS
            else -> PLAY_WHEN_READY
        }
    }

    private fun requestSystemAudioFocus(): Boolean {
        val result = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The request is built once and reused, so the handler's answers are read only on the
            // first request.
            if (focusRequest == null) {
                focusRequest = AudioFocusRequest.Builder(focusGain)
                    .setAudioAttributes(
                        AudioAttributes.Builder()
                            .setLegacyStreamType(streamType)
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .build()
                    )
                    .setWillPauseWhenDucked(audioFocusHandler?.pausesWhenDucked() ?: false)
                    .setAcceptsDelayedFocusGain(
                        audioFocusHandler?.ignoresDelayedFocus() == true
                            || audioFocusHandler?.acceptsDelayedFocus() == true
                    )
                    .setOnAudioFocusChangeListener(focusListener)
                    .build()
            }
            audioManager.requestAudioFocus(focusRequest!!)
        } else {
            @Suppress("DEPRECATION")
            audioManager.requestAudioFocus(
                focusListener, streamType, focusGain
            )
        }

        logIfEnabled(debug) {
            val resultStr = when (result) {
                AudioManager.AUDIOFOCUS_REQUEST_FAILED -> "FAILED"
                AudioManager.AUDIOFOCUS_REQUEST_GRANTED -> "GRANTED"
                AudioManager.AUDIOFOCUS_REQUEST_DELAYED -> "DELAYED"
                else -> "UNKNOWN[$result]"
            }
            "requestAudioFocus... result=$resultStr"
        }
        // DELAYED counts as not granted; a later AUDIOFOCUS_GAIN callback moves state to
        // HAS_FOCUS.
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }

    fun reset() {
        logIfEnabled(debug) { "reset: state=${TextureSurfaces.stateName(state)}" }
        // Forced, so focus is released from any state except NO_FOCUS, and the handler is not
        // muted.
        abandonFocus(force = true, quiet = false)
    }

    /**
     * @return DO_NOTHING / PLAY_WHEN_READY / LOST_FOCUS
     */
    fun setProperties(
        playWhenReady: Boolean,
        volume: Float,
        playerState: PrismPlayer.State
    ): Int {
        logIfEnabled(debug) { "setProperties: playWhenReady=$playWhenReady, volume=$volume, playerState=$playerState" }

        // Playback off never requests focus; whether focus is kept follows the rules in
        // abandonFocus.
        if (!playWhenReady) {
            abandonFocus(force = false, quiet = false)
            return DO_NOTHING
        }

        // 무음일 때 handler 가 허용하면 포커스 없이 재생
        if (volume == 0f) {
            // With no handler this is false, so a silent player still goes through requestFocus.
            if (audioFocusHandler?.keepsFocusWhenSilent() == true) {
                abandonFocus(force = false, quiet = true)
                return PLAY_WHEN_READY
            }
        }

        return requestFocus()
    }
}
