/*
 * Drives the stay-connected ping from analytics callbacks. onInit picks the API. PLAYING starts a
 * repeating ping on a main-looper handler, and PAUSED, STOPPED, FINISHED and ERROR cancel the next
 * ping. Reset, release or a new init stop everything. Each request runs on the IO scheduler and is
 * held in a disposable set so stop() can dispose of it.
 */
package com.naver.prismplayer.live

import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.naver.prismplayer.MediaApiRequest
import com.naver.prismplayer.analytics.AnalyticsListener
import com.naver.prismplayer.analytics.EventSnippet
import com.naver.prismplayer.api.Http
import com.naver.prismplayer.log.Logger2
import com.naver.prismplayer.playback.PlayerError
import com.naver.prismplayer.player.PrismPlayer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Tells the live's server that the viewer stays connected: while a live plays, its stay-connected
 * API ([MediaApiRequest.stayConnectedApi], with its parameters as the query) is called at once and
 * then every [intervalMs]. An API without an address is not called.
 */
class LivePingSender @JvmOverloads constructor(
    private val intervalMs: Long = DEFAULT_INTERVAL_MS
) : AnalyticsListener {

    private val handler = Handler(Looper.getMainLooper())
    private val requests = CompositeDisposable()
    private var api: MediaApiRequest.MediaApiDetail? = null

    private val ping = object : Runnable {
        override fun run() {
            // stop() nulls api, so a run already queued ends here without sending or posting
            // again.
            val api = api ?: return
            val uri = api.uri.buildUpon().apply { api.parameter.forEach { (k, v) -> appendQueryParameter(k, v) } }.build()
            requests.add(
                Http.get(uri.toString(), headers = Http.headers(extras = api.headers.orEmpty()), hmac = api.hmacKey, logging = TAG)
                    .executeAsSingle()
                    .subscribeOn(Schedulers.io())
                    .subscribe({ Logger2.d(TAG, "ping: $uri") }, { Logger2.w(TAG, "ping failed: $uri", it) })
            )
            // Reposting after each send keeps the cycle going; only removeCallbacks or a null api
            // ends it.
            handler.postDelayed(this, intervalMs)
        }
    }

    override fun onInit(eventSnippet: EventSnippet) {
        // Stopping first keeps a ping loop from the previous media from running with the new api.
        stop()
        // api stays null unless the media is live and has a stay-connected API with a non-empty
        // URI, so otherwise PLAYING sends nothing.
        api = eventSnippet.media?.takeIf { it.isLive }?.apiRequest?.stayConnectedApi?.takeIf { it.uri != Uri.EMPTY }
    }

    override fun onPlayerStateChanged(eventSnippet: EventSnippet, state: PrismPlayer.State, exception: PlayerError?) {
        when (state) {
            PrismPlayer.State.PLAYING -> if (api != null) {
                // Removing first keeps repeated PLAYING events from running two loops; the post
                // then sends one ping at once.
                handler.removeCallbacks(ping)
                handler.post(ping)
            }
            PrismPlayer.State.PAUSED, PrismPlayer.State.STOPPED, PrismPlayer.State.FINISHED, PrismPlayer.State.ERROR ->
                handler.removeCallbacks(ping)
            else -> Unit
        }
    }

    override fun onReset(eventSnippet: EventSnippet) {
        stop()
    }

    override fun onRelease(eventSnippet: EventSnippet) {
        stop()
    }

    private fun stop() {
        handler.removeCallbacks(ping)
        // clear() disposes of requests still in flight, so their results are no longer logged.
        requests.clear()
        api = null
    }

    private companion object {
        const val TAG = "LivePing"
        const val DEFAULT_INTERVAL_MS = 60_000L
    }
}
