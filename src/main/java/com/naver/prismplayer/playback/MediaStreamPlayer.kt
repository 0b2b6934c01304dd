/*
 * Handles track-change events for a playback player and rebuilds playback when a video track
 * changes. Events are ignored until a source exists and the player is prepared; each handled track
 * type is logged and then sent to the listener as a TrackChanged event. The Factory builds
 * instances with its stored audio focus handler and interceptors.
 */
package com.naver.prismplayer.playback

import android.content.Context
import com.naver.prismplayer.MediaStream
import com.naver.prismplayer.player.PrismPlayer

class MediaStreamPlayer(
        context: Context,
        audioFocusHandler: AudioFocusHandler?,
        dataInterceptors: List<RequestInterceptor>? = null)
    : PlaybackPlayer(context, audioFocusHandler, dataInterceptors = dataInterceptors) {

    override fun onTrackEvent(trackType: Int, id: String?) {
        val source = mediaStreamSource ?: return
        if (!prepared) return

        // Dispatch does nothing when eventListener is null.
        class TrackEventListener {
            fun dispatch(trackType: Int, id: String?) {
                eventListener?.invoke(PlayerEvent.TrackChanged(trackType, id))
            }
        }
        val trackEvent = TrackEventListener()

        // Track types outside 0 to 3 are neither logged nor dispatched.
        when (trackType) {
            // With a null id, type 0 is only logged: there is no reload and no dispatch.
            0 -> {
                PlayerUtils.logTrackEvent(this, trackType, id)
                if (id != null) {
                    reloadTrack(source, id)
                    // Dispatched even when reloadTrack returned early because no unfinished stream
                    // had this id.
                    trackEvent.dispatch(trackType, id)
                }
            }
            1,
            3 -> {
                PlayerUtils.logTrackEvent(this, trackType, id)
                trackEvent.dispatch(trackType, id)
            }
            2 -> {
                PlayerUtils.logTrackEvent(this, trackType, id)
                // Base handling runs before listeners hear of the change.
                super.onTrackEvent(trackType, id)
                trackEvent.dispatch(trackType, id)
            }
        }
    }

    // Reloads the source at the current position when the id matches a stream that is not finished.
    private fun reloadTrack(source: PlaybackSource, id: String) {
        source.streamSets
                .asSequence().flatMap { it.mediaStreams }
                .filter { !it.isFinished() }
                .firstOrNull { it.track.id == id } ?: return

        // Position is read before prepare so that seekTo can return playback to the same point
        // afterwards.
        val position = currentPosition
        prepare(source, playbackParams, false)
        seekTo(position)
    }

    // A stream is finished once this player has played it to its end.
    private fun MediaStream.isFinished(): Boolean = this === currentStream && state == PrismPlayer.State.FINISHED

    override fun onLoadSource(proxyStreamSource: PlaybackSource, playbackParams: PlaybackParams?, reset: Boolean) {
        super.onLoadSource(proxyStreamSource, playbackParams, reset)
    }

    class Factory(private val context: Context,
                  private val audioFocusHandler: AudioFocusHandler? = null,
                  private val dataInterceptors: List<RequestInterceptor>? = null)
        : Player.PlayerFactory {

        /**
         * Ignores extra and uses the given context, not the stored one.
         */
        override fun create(context: Context, extra: Any?): Player = MediaStreamPlayer(context, audioFocusHandler, dataInterceptors)

        /**
         * Ignores the source and builds from the factory's stored context.
         */
        override fun createForSource(mediaStreamSource: PlaybackSource?): Player = create(context)
    }
}
