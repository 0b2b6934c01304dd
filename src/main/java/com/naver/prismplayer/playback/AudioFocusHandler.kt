/*
 * Sets the policy for reacting to audio focus states, with a default that pauses on loss and
 * either ducks or pauses when asked to duck. The owner only ever gets pause and volume-scale
 * calls, so every decision a handler makes goes through those two setters.
 */
package com.naver.prismplayer.playback

/**
 * Decides what an [AudioFocusOwner] does when its audio focus changes ([onStateChanged], with the
 * [AudioFocusManager] states) and how the focus is asked for.
 */
interface AudioFocusHandler {
    fun onStateChanged(owner: AudioFocusOwner, state: Int, oldState: Int)

    /** Whether a transient loss waits paused for the focus to come back (LOSS_TRANSIENT) instead of counting as taken (DO_NOT_PLAY). */
    fun shouldResumeAfterLoss(): Boolean = false

    /** Whether the owner pauses rather than being ducked. */
    fun pausesWhenDucked(): Boolean = false

    /** Whether a delayed grant is accepted without waiting for it. */
    fun ignoresDelayedFocus(): Boolean = false

    /** Whether a delayed grant is accepted. */
    fun acceptsDelayedFocus(): Boolean = false

    /** Whether a muted playback plays without the focus. */
    fun keepsFocusWhenSilent(): Boolean = false
}

/**
 * Pauses the owner while the focus is lost and resumes it when the focus comes back; while
 * ducked, the volume is lowered to [duckVolume].
 */
open class DefaultAudioFocusHandler @JvmOverloads constructor(private val duckVolume: Float = 0.2f) : AudioFocusHandler {

    override fun onStateChanged(owner: AudioFocusOwner, state: Int, oldState: Int) {
        // Any other state leaves the owner untouched. Regaining focus restores full volume as well
        // as unpausing, which undoes either a duck or a pause.
        when (state) {
            AudioFocusManager.HAS_FOCUS -> {
                owner.setAudioFocusVolumeScale(1f)
                owner.setPausedByAudioFocus(false)
            }
            AudioFocusManager.LOSS_TRANSIENT_DUCK -> {
                // This pauses only when pausesWhenDucked is overridden to true. Otherwise, with
                // the default 0.2, the volume scale drops to a fifth.
                if (pausesWhenDucked()) owner.setPausedByAudioFocus(true) else owner.setAudioFocusVolumeScale(duckVolume)
            }
            AudioFocusManager.LOSS_TRANSIENT, AudioFocusManager.DO_NOT_PLAY -> owner.setPausedByAudioFocus(true)
        }
    }
}
