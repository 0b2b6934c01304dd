/*
 * Gives each failure kind an int code for RetrofitError.stateCode. The 4xx entries equal their
 * HTTP numbers, and the negative ones cannot clash with any real status.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.retrofit.error

/**
 * HTTP status of a failed call; the negative values stand for failures that never got an HTTP
 * answer.
 */
enum class HttpStatus(val code: Int) {
    UNKNOWN(-1),
    NETWORK_ERROR(-2),
    UNKNOWN_HOST(-3),
    TIMEOUT(-4),
    JSON_PARSE(-5),
    BAD_REQUEST(400),
    UNAUTHORIZED(401),
    FORBIDDEN(403),
    NOT_FOUND(404)
}
