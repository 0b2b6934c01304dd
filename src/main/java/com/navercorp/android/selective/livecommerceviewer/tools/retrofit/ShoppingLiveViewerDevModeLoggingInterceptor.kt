/*
 * OkHttp interceptor that writes each request and its response to Logcat with the elapsed time,
 * unless the level is NONE. It passes the request and response through unchanged.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.retrofit

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Logs each request and response of the viewer's client in dev builds; the level says how much:
 * BASIC the request line and response code, HEADERS also the headers, BODY also the bodies.
 */
class ShoppingLiveViewerDevModeLoggingInterceptor : Interceptor {

    enum class Level { NONE, BASIC, HEADERS, BODY }

    /**
     * Volatile, so a setLevel call from any thread is seen by calls running on OkHttp's threads.
     */
    @Volatile
    private var level: Level = Level.NONE

    fun setLevel(level: Level) {
        this.level = level
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // The level is read once, so a single call logs consistently even if setLevel runs while
        // it is in flight.
        val level = level
        if (level == Level.NONE) return chain.proceed(request)

        Log.d(TAG, "--> ${request.method} ${request.url}")
        // The comparison uses declaration order, so BODY also logs headers.
        if (level >= Level.HEADERS) Log.d(TAG, request.headers.toString())
        if (level == Level.BODY) {
            request.body?.let { body ->
                val buffer = okio.Buffer()
                body.writeTo(buffer)
                Log.d(TAG, buffer.readUtf8())
            }
        }

        val startNs = System.nanoTime()
        val response = chain.proceed(request)
        // Converts nanoseconds to whole milliseconds, for example 1_500_000 ns becomes 1 ms.
        val tookMs = (System.nanoTime() - startNs) / 1_000_000
        Log.d(TAG, "<-- ${response.code} ${response.request.url} (${tookMs}ms)")
        if (level >= Level.HEADERS) Log.d(TAG, response.headers.toString())
        // peekBody copies the body without consuming it, so the caller can still read the
        // response.
        if (level == Level.BODY) Log.d(TAG, response.peekBody(Long.MAX_VALUE).string())
        return response
    }

    private companion object {
        const val TAG = "ShoppingLiveDevMode"
    }
}
