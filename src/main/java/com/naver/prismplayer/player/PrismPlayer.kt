/*
 * Declares the contract of a player: read-only properties report state, timing and tracks, mutable
 * ones change volume, speed, latency, tracks and surface, and methods drive loading and playback.
 * Calls go setSource, then play, with pause, seeks, suspend and resume while loaded, and stop or
 * release to end. Results arrive through EventListener callbacks, not return values. State groups
 * its values with isPrepared and isBuffering, so callers need not list states.
 */
package com.naver.prismplayer.player

import android.view.Surface
import com.naver.prismplayer.Media
import com.naver.prismplayer.MediaText
import com.naver.prismplayer.Source
import com.naver.prismplayer.core.track.TrackGroup
import com.naver.prismplayer.playback.LiveLatencyMode
import com.naver.prismplayer.player.quality.VideoTrack

/**
 * The player: give it a [Source] with [setSource], then [play]; it loads the source into a
 * [Media], plays it and tells its [EventListener]s what happens.
 *
 * Obfuscated member names callers still use, and the members they stand for:
 * `O()` videoWidth, `J()` videoHeight, `m()` play, `d()` pause, `e(ms)` seekTo, `k()` seekToDefault,
 * `c(v)` volume =, `o()`/`F0(v)` playbackSpeed, `w()`/`J0(m)` liveLatencyMode,
 * `g()` videoTrack?.id, `o(id)` videoTrack = videoTracks.find { it.id == id }, `j()` textTracks, `g0()`/`T0(t)` textTrack,
 * `r0()`/`m0(t)` videoTrack, `Y()` videoTrackGroups, `t()` media, `B()` currentPosition,
 * `M()` livePosition, `q()` contentDuration, `v()` bufferedPosition, `a0()` isSeekable,
 * `h()` isPlayingAd, `s()` isAtLiveEdge, `S()` isPlaybackSpeedSupported, `A0()` suspend,
 * `f0()` resume, `I(l)`/`p0(l)` add/removeEventListener; `playback.d2` is this type and `d2.d` its [State];
 * `com.naver.prismplayer.d()` (a new player) is `DefaultPlayerFactory().create(context)`: a `PlaybackPlayer` with the default analytics plugin.
 */
interface PrismPlayer {

    /**
     * Player states, in the order a playback normally walks through them. This is also the state
     * of [com.naver.prismplayer.playback.Player] (its older names `Player.PlayerState` and
     * `MediaPlayer.PlayerState`).
     */
    enum class State {
        /**
         * Prepared means every state but IDLE, LOADING, STOPPED and ERROR, so FINISHED still
         * counts; PlayerUtils.isReadyState also excludes FINISHED.
         */
        IDLE,
        LOADING,
        LOADED,
        /**
         * INITIAL_BUFFERING and BUFFERING are the only states for which isBuffering is true.
         */
        INITIAL_BUFFERING,
        BUFFERING,
        PLAYING,
        PAUSED,
        /**
         * Unlike PAUSED, STOPPED is not prepared.
         */
        STOPPED,
        /**
         * FINISHED stays prepared, so isPrepared alone does not tell whether playback can go on.
         */
        FINISHED,
        /**
         * In ERROR the error property holds the failure.
         */
        ERROR;

        /** A state in which the player holds a loaded stream (anything between LOADED and FINISHED). */
        val isPrepared: Boolean
            get() = this != IDLE && this != LOADING && this != STOPPED && this != ERROR

        /** A state in which the player waits for data. */
        val isBuffering: Boolean
            get() = this == INITIAL_BUFFERING || this == BUFFERING
    }

    /**
     * Changes are reported through EventListener.onStateChanged.
     */
    val state: State

    /** The source last given to [setSource]. */
    val source: Source?

    /** The media the source was loaded into; null until [State.LOADED]. */
    val media: Media?

    /** The error that put the player in [State.ERROR]. */
    val error: PrismPlayerException?

    /** Duration in ms; [TIME_UNSET] while unknown. */
    val duration: Long

    /** Duration of the content itself in ms (without ads); [TIME_UNSET] while unknown. */
    val contentDuration: Long

    /** Position in ms. */
    val currentPosition: Long

    /** Wall-clock time (ms since the epoch) of the position in a live stream; [currentPosition] when the stream has none. */
    val livePosition: Long

    /** Position up to which media is buffered, in ms. */
    val bufferedPosition: Long

    val isSeekable: Boolean

    val isPlayingAd: Boolean

    /** Whether a live stream plays at its live edge. */
    val isAtLiveEdge: Boolean

    val isPlaybackSpeedSupported: Boolean

    val videoWidth: Int

    val videoHeight: Int

    /** 0 (mute) to 1. */
    var volume: Float

    /** In percent of normal speed (100 = 1x). */
    var playbackSpeed: Int

    var liveLatencyMode: LiveLatencyMode

    /** Text tracks (subtitles) of the media. */
    val textTracks: List<MediaText>

    /** The subtitle shown; null for none. */
    var textTrack: MediaText?

    val videoTrackGroups: List<TrackGroup<VideoTrack>>

    /** Video qualities of the media. */
    val videoTracks: List<VideoTrack>

    /** The selected video quality; null while none is selected. */
    var videoTrack: VideoTrack?

    /** The surface the video is drawn on (a [com.naver.prismplayer.video.VideoView]'s); null for none. */
    var surface: Surface?

    /** Loads [source] (stopping what played before); playback starts with [play]. */
    fun setSource(source: Source)

    fun play()

    fun pause()

    /**
     * positionMs is in milliseconds, the unit of currentPosition.
     */
    fun seekTo(positionMs: Long)

    /** Seeks to the default position: the live edge of a live stream, the start of a VOD. */
    fun seekToDefault()

    /** Pauses while the host is paused, remembering whether it was playing. */
    fun suspend()

    /** Plays again if it was playing when [suspend] was called. */
    fun resume()

    fun stop()

    fun release()

    /**
     * PlayingAtListener calls removeEventListener from within its own onProgress callback.
     */
    fun addEventListener(listener: EventListener)

    fun removeEventListener(listener: EventListener)

    /**
     * Turns the named flag on or off. "VIDEO_DISABLED": the video is not rendered (the audio plays
     * on), as while a screen recorder runs.
     */
    fun setFlag(name: String, enabled: Boolean)

    /** Sends a named event to the player's parts and listeners ([EventListener.onPrivateEvent]). */
    fun send(name: String, value: Any? = null)

    companion object {
        // ExoPlayer's C.TIME_UNSET is a large negative value, so a check like duration <= 0, as in
        // PlayingAtListener, also catches an unset duration.
        const val TIME_UNSET = com.google.android.exoplayer2.C.TIME_UNSET
    }
}

/** The engine player this player is ([com.naver.prismplayer.playback.Player]); null when it is not one. */
val PrismPlayer.player: com.naver.prismplayer.playback.Player?
    get() = this as? com.naver.prismplayer.playback.Player
