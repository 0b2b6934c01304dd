/*
 * Defines how a player drives a live-status source and hears from it. It also supplies the wrapper
 * a provider can return as an observer's subscription, which forwards both callbacks until
 * cancel() and drops them after that.
 */
package com.naver.prismplayer.live

import com.naver.prismplayer.Media
import com.naver.prismplayer.util.Subscription
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Tells the status of the live a player plays (booked, started, ended ...) to its observers while
 * it is started, and takes commands from the player ("ACTION_BIND_PLAYER", "ACTION_SET_QUALITY",
 * "ACTION_UPDATE_LIVE_STATUS").
 */
interface LiveProvider {

    /** While paused the provider holds back its work; the last status is sent again on resume. */
    var paused: Boolean

    fun start(media: Media)

    fun stop(playbackFinished: Boolean)

    /** Adds [observer]; it gets the latest status at once, if there is one. */
    fun subscribe(observer: Observer): Subscription

    fun command(action: String, argument: Any?)

    /** Sends the latest status again and asks for a fresh one. */
    fun update()

    interface Observer {
        fun onLiveStatusUpdated(status: LiveStatus, extra: Any?)

        fun onError(e: Throwable) {
            // an observer that does not care about errors ignores them
        }
    }
}

/**
 * An observer registration of [BaseLiveProvider]: once canceled it receives nothing more and the
 * provider drops it.
 */
internal class CancelableObserver(private val observer: LiveProvider.Observer) : LiveProvider.Observer, Subscription {
    /**
     * Atomic, so a cancel() on one thread is seen by the next callback on another; a callback that
     * has already passed the check still reaches the observer.
     */
    val canceled = AtomicBoolean(false)

    override fun onLiveStatusUpdated(status: LiveStatus, extra: Any?) {
        if (!canceled.get()) observer.onLiveStatusUpdated(status, extra)
    }

    override fun onError(e: Throwable) {
        if (!canceled.get()) observer.onError(e)
    }

    override fun cancel() {
        canceled.set(true)
    }
}
