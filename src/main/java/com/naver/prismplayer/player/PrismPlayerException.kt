package com.naver.prismplayer.player

import com.naver.prismplayer.playback.ErrorCode

/**
 * An error the player reports to [EventListener.onError]: its [code] (one of [ErrorCode]'s
 * groups), a message for logs and [errorMessage] for the user.
 */
open class PrismPlayerException @JvmOverloads constructor(
    val code: ErrorCode,
    message: String? = null,
    cause: Throwable? = null,
    private val errorString: String? = null
) : Exception(message, cause) {

    /** [code] as text, as logs and statistics print it. */
    val errorCode: String
        get() = code.toString()

    /** The text shown to the user. */
    val errorMessage: String
        get() = errorString ?: message ?: "Playback error ($errorCode)"

    override fun toString(): String = "${this::class.java.simpleName}('$errorCode') `$message`"
}

/** Makes the exception that reports this code. */
@JvmOverloads
fun ErrorCode.toException(message: String? = null, cause: Throwable? = null): PrismPlayerException =
    PrismPlayerException(this, message, cause)
