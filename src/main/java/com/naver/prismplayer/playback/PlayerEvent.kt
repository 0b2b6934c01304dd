/*
 * Models each kind of player event as its own immutable subclass of one sealed type, so a receiver
 * can take any of them as a single PlayerEvent and branch with an exhaustive when. No subclass has
 * behaviour; each only carries the values of its event.
 */
package com.naver.prismplayer.playback

import com.naver.prismplayer.Dimension
import com.naver.prismplayer.metadata.Metadata
import com.naver.prismplayer.player.PrismPlayer

/**
 * What happened in a player, as the notifiers (`*Notifier`) hand it to its [PlayerEventListener]s.
 */
sealed class PlayerEvent {
    /** The player's state is now [state]. */
    class StateChanged(val state: PrismPlayer.State) : PlayerEvent()

    /** The playback failed with [error]. */
    class ErrorEvent(val error: Throwable) : PlayerEvent()

    /** The [interceptor] took on [error] at its [retryCount]th retry, [errorDurationMs] after the error began. */
    class Error(
        val error: Throwable,
        val retryCount: Int,
        val errorDurationMs: Long,
        val interceptor: ErrorRecoveryPolicy
    ) : PlayerEvent()

    /** The playback moved to another player: [playbackType] 0 local, 1 remote. */
    class PlayerChanged(val playbackType: Int) : PlayerEvent()

    /** The track [id] of [trackType] (0 video, 1 audio, 2 text) was chosen; null: the player's own choice. */
    class TrackChanged(val trackType: Int, val id: String?) : PlayerEvent()

    /**
     * The ad package's AdEvent is named in full because this subclass has the same simple name.
     */
    class AdEvent(val adEvent: com.naver.prismplayer.ad.AdEvent) : PlayerEvent()

    /** An audio focus change ([android.media.AudioManager] AUDIOFOCUS_*). */
    class AudioFocusEvent(val focusChange: Int) : PlayerEvent()

    class AudioSessionEvent(val sessionId: Int) : PlayerEvent()

    /** The subtitle text shown now; empty when none is. */
    class CueTextEvent(val cues: String) : PlayerEvent()

    class DimensionEvent(val dimension: Dimension) : PlayerEvent()

    /**
     * Every metadata entry of one report arrives together, in list order.
     */
    class MetadataEvent(val metadata: List<Metadata>) : PlayerEvent()

    /** A seek from [previousPosition] to [position] (ms) began. */
    class SeekStartedEvent(val position: Long, val previousPosition: Long) : PlayerEvent()

    /** A seek ended at [position] (ms). */
    class SeekFinishedEvent(val position: Long) : PlayerEvent()

    class LiveLatencyEvent(val latency: LiveLatencyMode, val targetLatency: String) : PlayerEvent()

    /**
     * Carries the same four values as EventListener.onVideoSizeChanged, where the rotation is in
     * degrees.
     */
    class VideoSizeEvent(
        val width: Int,
        val height: Int,
        val unappliedRotation: Int,
        val pixelRatio: Float
    ) : PlayerEvent()
}
