/*
 * Defines a hook around the player's stream requests, with value types for a request and its
 * response.
 */
package com.naver.prismplayer.playback

import android.net.Uri

/**
 * Sees each request the player makes for its stream before it is sent: it may change it, answer
 * it itself, or pass it on with `executeRequest` (null: not handled, the request goes on as it is).
 */
interface RequestInterceptor {

    /**
     * Calling executeRequest sends the given request and returns its response, which the
     * interceptor may return as it is or replace. InterceptorRequest is a data class, so copy
     * makes a changed request, while headers can also be changed in place; its equals compares
     * body arrays by reference.
     */
    fun intercept(
        request: InterceptorRequest,
        executeRequest: (InterceptorRequest) -> InterceptorResponse
    ): InterceptorResponse?

    /** A request: what an ExoPlayer `DataSpec` says, the fields without a counterpart in [userData]. */
    data class InterceptorRequest(
        val uri: Uri,
        val method: String?,
        val body: ByteArray?,
        val headers: MutableMap<String, String>,
        val position: Long,
        val length: Long,
        val userData: Map<String, Any>
    )

    /** The answer to a request: its HTTP status, headers and body. */
    class InterceptorResponse(
        val statusCode: Int,
        val headers: Map<String, List<String>>,
        val body: ByteArray
    )
}
