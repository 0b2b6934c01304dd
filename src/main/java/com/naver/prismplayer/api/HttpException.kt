package com.naver.prismplayer.api

import java.io.IOException

/**
 * An HTTP request of the player's APIs failed: [code] is the response status, or a negative
 * value when no response came (-111: no connection, -112: no response body).
 */
class HttpException @JvmOverloads constructor(
    val code: Int,
    val headers: Map<String, List<String>>? = null,
    message: String? = null,
    val body: String? = null,
    cause: Throwable? = null
) : IOException(message, cause)
