/*
 * Carries one successful HTTP answer to the caller.
 */
package com.naver.prismplayer.api

/**
 * A 2xx answer of an [HttpRequest]: its status code, content type, headers and body text (empty
 * when the body is not text).
 */
class HttpResponse(
    val responseCode: Int,
    val contentType: String,
    val headers: Map<String, String>,
    val body: String
) {
    /**
     * Prints only the body's length, not its text, and omits the headers.
     */
    override fun toString(): String = "HttpResponse(responseCode=$responseCode, contentType='$contentType', body=${body.length} chars)"
}
