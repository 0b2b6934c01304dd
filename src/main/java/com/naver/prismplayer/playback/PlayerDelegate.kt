/*
 * Connects a Player to observable properties and small helpers for tracks, errors and playlists.
 * Each accessor reads from the wrapped player every time it is used, so nothing is cached and two
 * reads can differ. Three ObservableProperty subclasses react after a change. A new state is sent
 * as a StateChanged event, a flag turning true reapplies the text track, and a new latency mode on
 * a prepared live source reselects the video and audio tracks. The other nested objects and
 * classes are stateless predicates, extractors and a formatter.
 */
package com.naver.prismplayer.playback

import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist
import com.naver.prismplayer.MediaStream
import com.naver.prismplayer.MediaText
import com.naver.prismplayer.StreamType
import com.naver.prismplayer.exocompat.AudioDumpState
import com.naver.prismplayer.hls.HlsManifestParams
import com.naver.prismplayer.log.Logger2
import com.naver.prismplayer.playback.PlayerEvent.StateChanged
import com.naver.prismplayer.player.PrismPlayer
import com.naver.prismplayer.trackselection.TrackSelectionConfig
import com.naver.prismplayer.trackselection.TrackSelectionHelper
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import com.google.android.exoplayer2.ParserException
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.text.Cue
import com.google.android.exoplayer2.trackselection.ExoTrackSelection

/**
 * Parts of a [player] (its state, source and tracks): [onEvent] is the player's event listener,
 * [trackNames] the ids of its selected tracks by track type (0 video, 1 audio, 2 text).
 */
internal class PlayerDelegate(private val player: Player) {

    /**
     * Null when the player has no listener, in which case state changes are dropped silently.
     */
    private val onEvent: ((PlayerEvent) -> Unit)?
        get() = player.eventListener

    private val trackNames: Map<Int, String>
        get() = player.currentTrackMap

    private val state: PrismPlayer.State
        get() = player.state

    private val currentSource: PlaybackSource?
        get() = player.mediaStreamSource

    private fun updateTrack(trackType: Int, id: String?) = player.selectTrack(trackType, id)

    /** A state in which the player has its media: loaded, playing, paused, buffering or finished. */
    private fun isActiveState(state: PrismPlayer.State): Boolean = state.isPrepared

    /** A live is played again from its edge when its latency changes; a VOD is not. */
    private fun shouldReload(source: PlaybackSource): Boolean = source.isLive

    /**
     * toList copies the keys before the loop, so selectTrack changing the player's map does not
     * alter the set being iterated. Every type present, text included, gets a null id.
     */
    private fun clearTracks() = trackNames.keys.toList().forEach { player.selectTrack(it, null) }

    private fun setVideoTrack(id: String?) = player.selectTrack(0, id)

    private fun setAudioTrack(id: String?) = player.selectTrack(1, id)

    private inner class SourceChangeObserver(
        initialValue: PrismPlayer.State
    ) : ObservableProperty<PrismPlayer.State>(initialValue) {
        // Runs after the new value is stored. States are compared by reference, so a distinct
        // state object fires an event even if it looks the same.
        override fun afterChange(
            property: KProperty<*>,
            oldValue: PrismPlayer.State,
            newValue: PrismPlayer.State
        ) {
            if (oldValue !== newValue) {
                onEvent?.invoke(StateChanged(newValue)) // 이벤트 알림
            }
        }
    }

    private inner class FlagChangeObserver(
        initialValue: Boolean
    ) : ObservableProperty<Boolean>(initialValue) {
        /**
         * Only a false-to-true change reapplies the text track (type 2) with its current id.
         * Turning the flag off or setting the same value does nothing.
         */
        override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
            if (oldValue != newValue && newValue) {
                updateTrack(2, trackNames[2])
            }
        }
    }

    private inner class StateChangeObserver(
        initialValue: LiveLatencyMode?
    ) : ObservableProperty<LiveLatencyMode?>(initialValue) {
        override fun afterChange(
            property: KProperty<*>,
            oldValue: LiveLatencyMode?,
            newValue: LiveLatencyMode?
        ) {
            // A change from or to null also counts. For example, going from null to a mode reaches
            // the reload path below.
            if (oldValue !== newValue) {
                val source = currentSource
                // Nothing happens unless the player holds media and has a source. For a VOD,
                // shouldReload is false, so the tracks stay as they are.
                if (isActiveState(state) && source != null) {
                    if (shouldReload(source)) {
                        // trackNames is read from the player on every access, so the video and
                        // audio ids are captured before clearTracks can change them. The text
                        // track is not restored here.
                        val videoTrack = trackNames[0]
                        val audioTrack = trackNames[1]
                        clearTracks()
                        setVideoTrack(videoTrack)
                        setAudioTrack(audioTrack)
                    }
                }
            }
        }
    }

    private object AudioDumpLogger {
        /**
         * Logs the state's toString at error level under the AUDIO_DUMP tag.
         */
        fun logAudioDump(audioDumpState: AudioDumpState) {
            Logger2.e("AUDIO_DUMP", audioDumpState.toString())
        }
    }

    private class StreamNameFilter(
        private val streamName: String
    ) {
        /**
         * Exact, case-sensitive comparison of the track's display name with the given name.
         */
        fun matchesStreamName(it: MediaStream): Boolean {
            return it.track.displayName == streamName
        }
    }

    private class StreamNameMatcher(
        private val streamName: String
    ) {
        fun matchesStreamName(it: MediaStream): Boolean {
            return it.track.displayName == streamName
        }
    }

    private object PlaylistFormatter {
        fun format(playlist: HlsMediaPlaylist): String {
            // For mediaSequence 42 with an end tag this gives "#42 ENDED", and without one it
            // gives "#42".
            return "#${playlist.mediaSequence}${if (playlist.hasEndTag) " ENDED" else ""}"
        }
    }

    private class TrackSupplier(
        private val params: PlaybackParams,
        private val config: TrackSelectionConfig
    ) {
        /**
         * Each call builds a new factory from the same params and config.
         */
        operator fun invoke(): ExoTrackSelection.Factory {
            return TrackSelectionHelper.createTrackSelector(params, config)
        }
    }

    private object SyncByteErrorFilter {
        fun isSyncByteError(it: Throwable): Boolean {
            // A null message gives false, because null == true is false. Other exception types
            // never match.
            return it is ParserException && it.message?.contains("sync byte") == true
        }
    }

    private object ErrorCodeFilter {
        fun isErrorCode2004(it: Throwable): Boolean {
            // Other exception types return false without reading any code.
            return it is PlaybackException && it.errorCode == 2004
        }
    }

    private object PlayerErrorFilter {
        fun isPlayerError(it: Throwable): Boolean {
            // Matches by type alone, so subclasses of PlayerError match too.
            return it is PlayerError
        }
    }

    private object CueTextExtractor {
        fun extract(cue: Cue): CharSequence {
            // A cue without text gives an empty string instead of null.
            return cue.text ?: ""
        }
    }

    private object KeySetExtractor {
        fun extract(it: HlsManifestParams): Set<String> {
            return it.mediaPlaylists.keys
        }
    }

    private object DashStreamFilter {
        fun isDashStream(mediaStream: MediaStream): Boolean {
            // A DASH stream type and an adaptive track are both needed, so a non-adaptive DASH
            // track returns false.
            return mediaStream.streamType == StreamType.DASH && mediaStream.track.isAdaptive
        }
    }

    private object NoSourceFilter {
        fun isSourceUnavailable(it: MediaText): Boolean {
            // Either condition alone is enough: embedded text, or text with no uri.
            return it.embedded || it.uri == null
        }
    }

}
