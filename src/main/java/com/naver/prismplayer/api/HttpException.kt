package com.naver.prismplayer.api

/**
 * A failed [HttpRequest]: [code] is the HTTP status, or -111 when no connection could be made and
 * -112 when the request was canceled; [headers] and [body] are those of the error answer.
 */
class HttpException @JvmOverloads constructor(
    val code: Int,
    val headers: Map<String, String> = emptyMap(),
    val body: String = "",
    message: String? = null,
    cause: Throwable? = null
) : Exception(message ?: "HTTP $code", cause)
