/*
 * Throwable tagged with an ErrorReason; create() formats the message as reason name plus status
 * code, e.g. "UNSUPPORTED : statusCode = 0" by default.
 */
package com.naver.prismplayer.playback

class PlayerException(val errorReason: ErrorReason, message: String? = "", cause: Throwable? = null) :
    Throwable(message, cause) {

    companion object {
        fun create(errorReason: ErrorReason, statusCode: Int? = 0): PlayerException =
            PlayerException(errorReason, "$errorReason : statusCode = $statusCode")
    }

    enum class ErrorReason {
        LOAD_FAILED,
        DISCONNECTED,
        UNSUPPORTED,
        UNEXPECTED
    }
}
