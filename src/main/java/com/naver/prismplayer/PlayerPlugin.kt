package com.naver.prismplayer

import com.naver.prismplayer.playback.MediaPlayer
import com.naver.prismplayer.playback.Player
import com.naver.prismplayer.playback.PlayerError

/**
 * A part a player is built with ([com.naver.prismplayer.playback.PlaybackPlayer.setAnalyticsFactory]):
 * it gives the player the loader of each source, sets the player up for each media it loads
 * (analytics, playback parameters, live provider, error recovery ...) and hears of the errors the
 * player ends in.
 */
interface PlayerPlugin {

    /** The loader of [source]; null: the player's own or the default one. */
    fun createLoader(player: MediaPlayer, source: MediaSource2): MediaLoader? = null

    /** [media] is loaded and about to be played by [player]. */
    fun onPrepare(player: MediaPlayer, media: Media) {
        // a plugin that sets nothing up leaves the player as it is
    }

    /** The media set up by [onPrepare] is dropped, or [player] is released. */
    fun onRelease(player: MediaPlayer) {
        // nothing was set up, nothing to undo
    }

    /** [player] failed with [error], which no error recovery policy took. */
    fun onError(player: Player, error: PlayerError) {
        // a plugin that does not report errors ignores them
    }
}
