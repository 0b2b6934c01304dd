/*
 * Maps a session id to a playback session: 1399 yields a ShoppingLiveViewerPipSession built from
 * the extras, and any other id yields null.
 */
package com.navercorp.android.selective.livecommerceviewer.prismplayer.background

import android.os.Bundle
import com.naver.prismplayer.notification.PlaybackService

class ShoppingLiveViewerSessionFactory : PlaybackService.Session.Factory {
    override fun create(
        playbackService: PlaybackService,
        sessionId: Int,
        extra: Bundle?
    ): PlaybackService.Session? {
        return when (sessionId) {
            1399 -> ShoppingLiveViewerPipSession(playbackService, extra)
            else -> null
        }
    }
}
