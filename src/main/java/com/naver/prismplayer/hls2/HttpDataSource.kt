/*
 * Builds an HTTP source factory with the default user agent and default timeouts, allows redirects
 * between http and https, and wraps the result in CookieDataSource.Factory.
 */
package com.naver.prismplayer.hls2

import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.upstream.TransferListener
import com.naver.prismplayer.playback.Player

fun createHttpFactory(
    userAgent: String = Player.DefaultConfig.instance().userAgent,
    transferListener: TransferListener? = null,
    connectTimeoutMs: Int = DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS,
    readTimeoutMs: Int = DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS
): HttpDataSource.Factory {
    return DefaultHttpDataSource.Factory()
        .setUserAgent(userAgent)
        .setTransferListener(transferListener)
        .setConnectTimeoutMs(connectTimeoutMs)
        .setReadTimeoutMs(readTimeoutMs)
        .setAllowCrossProtocolRedirects(true)
        .let {
            // The wrapper receives the fully configured HTTP factory and is what callers get back
            // as the HttpDataSource.Factory.
            CookieDataSource.Factory(it)
        }
}
