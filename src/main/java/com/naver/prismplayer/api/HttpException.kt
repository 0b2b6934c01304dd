package com.naver.prismplayer.api

import java.io.IOException

/**
 * An HTTP request of the player's APIs failed: [code] is the response status, or a negative
 * value when no response came (-111: no connection, -112: canceled); [headers] and [body] are those
 * of the error answer.
 */
class HttpException @JvmOverloads constructor(
    val code: Int,
    val headers: Map<String, String> = emptyMap(),
    val body: String = "",
    message: String? = null,
    cause: Throwable? = null
) : IOException(message ?: "HTTP $code", cause)
