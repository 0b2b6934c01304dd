/*
 * A failure of an ad, with a numeric code that defaults to -1 when none is given.
 */
package com.naver.prismplayer.ad

/**
 * 광고 요청/재생 중 발생한 오류.
 */
open class AdError(
    val errorCode: Int = UNKNOWN_ERROR,
    message: String? = null,
    cause: Throwable? = null
) : Exception(message, cause) {
    companion object {
        const val UNKNOWN_ERROR = -1
    }
}
