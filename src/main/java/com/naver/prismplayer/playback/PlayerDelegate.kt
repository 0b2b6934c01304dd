package com.naver.prismplayer.playback

import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist
import com.naver.prismplayer.MediaStream
import com.naver.prismplayer.MediaText
import com.naver.prismplayer.StreamType
import com.naver.prismplayer.exocompat.AudioDumpState
import com.naver.prismplayer.hls.HlsManifestParams
import com.naver.prismplayer.log.Logger2
import com.naver.prismplayer.trackselection.TrackSelectionConfig
import com.naver.prismplayer.trackselection.TrackSelectionHelper
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import m.d.a.c.a4
import m.d.a.c.h5.c
import m.d.a.c.i5.w
import m.d.a.c.y3

internal class PlayerDelegate {

    private inner class SourceChangeObserver(
        initialValue: PlayerStatus?
    ) : ObservableProperty<PlayerStatus?>(initialValue) {
        override fun afterChange(
            property: KProperty<*>,
            oldValue: PlayerStatus?,
            newValue: PlayerStatus?
        ) {
            // Reference comparison, so an equal but distinct status object still fires
            // StateChanged; reassigning the same instance stays silent.
            if (oldValue !== newValue) {
                onEvent?.invoke(StateChanged(newValue)) // 이벤트 알림
            }
        }
    }

    private inner class FlagChangeObserver(
        initialValue: Boolean
    ) : ObservableProperty<Boolean>(initialValue) {
        override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
            // Fires only on a false-to-true transition; turning the flag off, or setting true
            // again, leaves the track at index 2 alone.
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
            // On a latency mode change, the source is reloaded only while the state is active, a
            // source is set, and shouldReload agrees.
            if (oldValue !== newValue) {
                val source = currentSource
                if (isActiveState(state) && source != null) {
                    if (shouldReload(source)) {
                        // The video and audio names at indices 0 and 1 are read before
                        // clearTracks, which would otherwise drop the selections to restore.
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
        fun logAudioDump(audioDumpState: AudioDumpState) {
            Logger2.e("AUDIO_DUMP", audioDumpState.toString())
        }
    }

    private class StreamNameFilter(
        private val streamName: String
    ) {
        fun matchesStreamName(it: MediaStream): Boolean {
            return it.name == streamName
        }
    }

    private class StreamNameMatcher(
        private val streamName: String
    ) {
        fun matchesStreamName(it: MediaStream): Boolean {
            return it.name == streamName
        }
    }

    private object PlaylistFormatter {
        fun format(playlist: HlsMediaPlaylist): String {
            // Example: mediaSequence 42 with an end tag gives "#42 ENDED"; without one, "#42".
            return "#${playlist.mediaSequence}${if (playlist.hasEndTag) " ENDED" else ""}"
        }
    }

    private class TrackSupplier(
        private val params: PlaybackParams,
        private val config: TrackSelectionConfig
    ) {
        /**
         * Each call builds a new selector from the stored params and config; none is cached.
         */
        operator fun invoke(): w.b {
            return TrackSelectionHelper.createTrackSelector(params, config)
        }
    }

    private object SyncByteErrorFilter {
        fun isSyncByteError(it: Throwable): Boolean {
            // A null message never matches, so only a y3 whose message contains "sync byte"
            // counts.
            return it is y3 && it.message?.contains("sync byte") == true
        }
    }

    private object ErrorCodeFilter {
        fun isErrorCode2004(it: Throwable): Boolean {
            return it is a4 && it.s1 == 2004
        }
    }

    private object PlayerErrorFilter {
        fun isPlayerError(it: Throwable): Boolean {
            return it is PlayerError
        }
    }

    private object CueTextExtractor {
        fun extract(cue: c): CharSequence {
            // A null cue text becomes an empty string, so callers always receive a non-null
            // sequence.
            return cue.s1 ?: ""
        }
    }

    private object KeySetExtractor {
        fun extract(it: HlsManifestParams): Set<String> {
            return it.variants.keys
        }
    }

    private object DashStreamFilter {
        fun isDashStream(mediaStream: MediaStream): Boolean {
            // Both must hold; a non-adaptive DASH stream does not match.
            return mediaStream.streamType == StreamType.DASH && mediaStream.isAdaptive
        }
    }

    private object NoSourceFilter {
        fun isSourceUnavailable(it: MediaText): Boolean {
            // A placeholder counts as unavailable even when its uri is set.
            return it.isPlaceholder || it.uri == null
        }
    }

}
