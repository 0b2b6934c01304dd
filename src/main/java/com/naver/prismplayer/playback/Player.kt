package com.naver.prismplayer.playback

import android.content.Context

/**
 * The player's contract as its callers use it: a state machine over [State] with position, duration,
 * seeking and release. [MediaPlayer] is another name for it.
 */
interface Player {

    /**
     * Player states, in the order a playback normally walks through them.
     * (The former `Player.State` and `Player.State` are this type.)
     */
    enum class State {
        IDLE,
        LOADING,
        LOADED,
        INITIAL_BUFFERING,
        BUFFERING,
        PLAYING,
        PAUSED,
        STOPPED,
        FINISHED,
        ERROR;

        /** A state in which the player holds a loaded stream (anything between LOADED and FINISHED). */
        val isPrepared: Boolean
            get() = this != IDLE && this != LOADING && this != STOPPED && this != ERROR

        /** A state in which the player waits for data. */
        val isBuffering: Boolean
            get() = this == INITIAL_BUFFERING || this == BUFFERING
    }

    /**
     * Creates players. [PlayerFactory] is the older name callers still implement.
     */
    interface Factory {
        fun create(context: Context, extra: Any? = null): Player
    }

    interface PlayerFactory : Factory

    val state: State

    /** Duration in ms; [C_TIME_UNSET] while unknown. */
    val duration: Long

    /** Position in ms. */
    val currentPosition: Long

    var volume: Float

    var playbackSpeed: Float

    val isPlayingAd: Boolean

    fun seekTo(positionMs: Long)

    fun stop()

    fun release()

    companion object {
        const val C_TIME_UNSET = com.google.android.exoplayer2.C.TIME_UNSET
    }
}

/** The same player under the name the focus, notification and extension files use. */
typealias MediaPlayer = Player
