package com.naver.prismplayer.playback

import android.content.Context
import com.naver.prismplayer.playback.proxy.ProxyPlayer

class MediaStreamPlayer(
        context: Context,
        audioFocusHandler: AudioFocusHandler?,
        dataInterceptors: List<RequestInterceptor>? = null)
    : ProxyPlayer(context, ViewKinds(context, audioFocusHandler), dataInterceptors = dataInterceptors) {

    override fun onTrackEvent(trackType: Int, id: String?) {
        // Events that arrive with no current source, or before preparation, are dropped without
        // logging or dispatch.
        val source = currentSource() ?: return
        if (!isPrepared) return

        class TrackEventListener {
            fun dispatch(trackType: Int, id: String?) {
                eventListener?.invoke(PlayerEvent.TrackChanged(trackType, id))
            }
        }
        val trackEvent = TrackEventListener()

        when (trackType) {
            0 -> {
                PlayerUtils.logTrackEvent(this, trackType, id)
                if (id != null) {
                    reloadTrack(source, id)
                    // This dispatches even when reloadTrack found no matching unfinished stream
                    // and skipped the reload.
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
                // Only type 2 is forwarded to the base handler; types 0, 1 and 3 are handled here
                // alone, and any other type is ignored.
                super.onTrackEvent(trackType, id)
                trackEvent.dispatch(trackType, id)
            }
        }
    }

    // Reloads the source at the current position when the id matches a stream that is not finished.
    private fun reloadTrack(source: PlaybackSource, id: String) {
        source.streamSets
                .asSequence().flatMap { it.streams }
                .filter { !it.isFinished() }
                .firstOrNull { it.id == id } ?: return

        // Read the position before reloading so playback resumes at the same point once the source
        // is loaded again.
        val position = currentPosition()
        loadSource(source, playbackParams(), false)
        seekTo(position)
    }

    /**
     * Loading is delegated directly to the inner player.
     */
    override fun onLoadSource(proxyStreamSource: PlaybackSource, playbackParams: PlaybackParams, reset: Boolean) {
        innerPlayer.loadSource(proxyStreamSource, playbackParams, reset)
    }

    class Factory(private val context: Context,
                  private val audioFocusHandler: AudioFocusHandler? = null,
                  private val dataInterceptors: List<RequestInterceptor>? = null)
        : Player.PlayerFactory {

        override fun create(): Player = MediaStreamPlayer(context, audioFocusHandler, dataInterceptors)

        /**
         * The given source is ignored; the player always starts with none loaded.
         */
        override fun create(mediaStreamSource: PlaybackSource?): Player = create()
    }
}
