/*
 * Broadcasts playback requests process-wide through one hot subject shared by every player.
 */
package com.naver.prismplayer

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/** What the players of the process are asked to do, told through [Bus] to whoever listens. */
sealed class PlaybackRequest {
    /** A player was asked to play [source]. */
    class Play(val source: MediaSource2) : PlaybackRequest()

    /** Players [post] their requests here; listeners [get] those that come after they subscribe. */
    object Bus {
        /**
         * toSerialized lets post be called from several threads at once, because Rx requires
         * onNext calls to be serialized.
         */
        private val requests = PublishSubject.create<PlaybackRequest>().toSerialized()

        @JvmStatic
        fun get(): Observable<PlaybackRequest> = requests

        @JvmStatic
        fun post(request: PlaybackRequest) = requests.onNext(request)
    }
}
