/*
 * Groups a player's notifications by subject: state and errors, seeking and progress, text and
 * metadata, ads, live status, audio and video tracks, and free-form named events. The
 * three-argument onSeekStarted forwards to the two-argument form by default, so a listener
 * overriding either one is called.
 */
package com.naver.prismplayer.player

import com.naver.prismplayer.Dimension
import com.naver.prismplayer.MediaText
import com.naver.prismplayer.MultiTrack
import com.naver.prismplayer.ad.AdEvent
import com.naver.prismplayer.core.track.AudioTrack
import com.naver.prismplayer.live.LiveStatus
import com.naver.prismplayer.metadata.Metadata
import com.naver.prismplayer.playback.LiveLatencyMode
import com.naver.prismplayer.playback.PlaybackParams
import com.naver.prismplayer.player.quality.VideoTrack

/**
 * Receives what a [PrismPlayer] does, always on the main thread. Every callback does nothing
 * unless overridden, so a listener overrides only what it needs.
 * [com.naver.prismplayer.playback.PlayerEventListener] is another name for it.
 */
interface EventListener {

    /**
     * Receives each new State; PrismPlayer.State groups them with isPrepared and isBuffering.
     */
    fun onStateChanged(state: PrismPlayer.State) {}

    /**
     * e is of the same type PrismPlayer.error holds.
     */
    fun onError(e: PrismPlayerException) {}

    /** The media is loaded and its streams are known; playback has not started yet. */
    fun onLoaded() {}

    /** The first frame of this playback is about to play. */
    fun onPlayStarted() {}

    fun onRenderedFirstFrame() {}

    /**
     * The pixel ratio is the width-to-height ratio of one pixel.
     */
    fun onVideoSizeChanged(width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthHeightRatio: Float) {}

    /** A seek from [currentPosition] to [targetPosition] started. */
    fun onSeekStarted(targetPosition: Long, currentPosition: Long, isSeekByUser: Boolean) {
        // An override of this form keeps the call from reaching the short form unless it calls
        // super.
        onSeekStarted(targetPosition, isSeekByUser)
    }

    /** The short form of [onSeekStarted] with the target position only. */
    fun onSeekStarted(position: Long, isSeekByUser: Boolean) {}

    fun onSeekFinished(position: Long, isSeekByUser: Boolean) {}

    /** Called about every second while playing, with positions in ms. */
    fun onProgress(position: Long, duration: Long, bufferedPosition: Long) {}

    fun onMediaTextChanged(mediaText: MediaText?) {}

    /** The subtitle cue now shown ("" when none). */
    fun onCueText(text: String) {}

    /** [speed] in percent of normal speed (100 = 1x). */
    fun onPlaybackSpeedChanged(speed: Int) {}

    /**
     * Both the new and the previous params are passed, so a listener can compare them without
     * keeping a copy of its own.
     */
    fun onPlaybackParamsChanged(params: PlaybackParams, previousParams: PlaybackParams) {}

    fun onMultiTrackChanged(multiTrack: MultiTrack) {}

    fun onMetadataChanged(metadata: List<Metadata>) {}

    fun onAdEvent(event: AdEvent) {}

    fun onDimensionChanged(dimension: Dimension) {}

    fun onLiveStatusChanged(status: LiveStatus, previousStatus: LiveStatus?) {}

    fun onLiveMetadataChanged(metadata: Any) {}

    fun onLiveLatencyChanged(liveLatencyMode: LiveLatencyMode, hint: String) {}

    fun onAudioTrackChanged(audioTrack: AudioTrack) {}

    fun onAudioSessionId(sessionId: Int) {}

    fun onAudioFocusChange(focusChange: Int) {}

    /** The video track the player now renders changed (an adaptive switch included). */
    fun onVideoTrackChanged(videoTrack: VideoTrack) {}

    /** The selected video quality changed. */
    fun onVideoQualityChanged(videoTrack: VideoTrack) {}

    /** The timeline changed; [isMediaChanged] when another media replaced the previous one. */
    fun onTimelineChanged(isMediaChanged: Boolean) {}

    /** A named event the player or one of its parts sends (see [PrismPlayer.send]). */
    fun onPrivateEvent(name: String, value: Any?) {}
}
