/*
 * Wraps playback, loading, live and ad failures in one exception that carries an ErrorCode, a
 * user-facing message (a plain string or a string resource) and key/value extras. Instances come
 * from the deprecated category constructor, the code-based constructor, or the companion
 * factories. The factories inspect a raw Throwable and pick a code from its type or from
 * ExoPlayer's PlaybackException error code. When the code-based constructor gets UNSPECIFIED, it
 * narrows the code from the cause's type. report() writes the code, its name and each error from
 * toList() with stack traces into one text and passes it to ErrorReport, at most once per
 * instance.
 */
package com.naver.prismplayer.playback

import android.util.Log
import androidx.annotation.StringRes
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.mediacodec.MediaCodecDecoderException
import com.google.android.exoplayer2.source.BehindLiveWindowException
import com.naver.prismplayer.api.HttpException
import com.naver.prismplayer.hostApplication
import com.naver.prismplayer.report.ErrorReport
import com.naver.prismplayer.resource.PlayerDefaults
import java.io.IOException
import java.security.InvalidParameterException

/**
 * With this constructor the code comes from type alone, through the mapping in code's initializer;
 * for example, LogCategory.LOAD gives ErrorCode.Player.Load.UNSPECIFIED.
 */
class PlayerError @Deprecated(message = "[ErrorCode.toException] 사용") constructor(
    @Deprecated("'code' 로 대체")
    val type: LogCategory,
    message: String? = null,
    cause: Throwable? = null,
    @StringRes
    val errorStringRes: Int = PlayerDefaults.defaultErrorMessage,
    val errorString: String? = null,
    @Deprecated("'code' 로 대체")
    private val preferredErrorCode: String? = null
) : Exception(message, cause) {

    /**
     * Delegates with LogCategory.UNKNOWN, so the property initializers run first: code becomes
     * ErrorCode.UNSPECIFIED and extras becomes an empty list. This body then overwrites code and
     * appends the given extras. That order is why extras, declared below, can already be used
     * here.
     */
    constructor(
        code: ErrorCode,
        message: String? = null,
        cause: Throwable? = null,
        @StringRes
        errorStringRes: Int = PlayerDefaults.defaultErrorMessage,
        errorString: String? = null,
        extras: List<Pair<String, Any>> = emptyList()
    ) : this(LogCategory.UNKNOWN, message, cause = cause, errorStringRes = errorStringRes,
            errorString = errorString) {
        // revealCause reads Throwable.cause, which the delegated call has already set. For
        // example, an InvalidParameterException cause with UNSPECIFIED becomes INVALID_ARGUMENT,
        // because it is an IllegalArgumentException.
        this.code = if (code == ErrorCode.UNSPECIFIED) revealCause() else code
        this.extras += extras
    }

    /**
     * Stays mutable so factories and callers can add entries after construction;
     * fromCauseWithExtras fills it in place, even on an existing PlayerError.
     */
    val extras: MutableList<Pair<String, Any>> = mutableListOf()

    /**
     * This is only the starting value; the secondary constructor replaces it, and the private
     * setter keeps writes from outside this class out.
     */
    var code: ErrorCode = when (type) {
        LogCategory.PLAYER -> ErrorCode.Player.UNSPECIFIED
        LogCategory.LOAD -> ErrorCode.Player.Load.UNSPECIFIED
        LogCategory.DEV -> ErrorCode.INVALID_STATE
        LogCategory.AD -> ErrorCode.Ad.UNSPECIFIED
        LogCategory.LIVE -> ErrorCode.Live.UNSPECIFIED
        LogCategory.UNKNOWN -> ErrorCode.UNSPECIFIED
    }
        private set

    val errorCode get() = code.toString()

    /**
     * A non-null errorString wins. The string resource is resolved only when errorString is null,
     * and again on each access.
     */
    val errorMessage
        get() = errorString
                ?: hostApplication.getString(errorStringRes)

    // Narrows an unspecified code by the type of the cause.
    private fun revealCause(): ErrorCode {
        // Checks run in order and the first match wins. A null cause, or any cause outside these
        // three families, stays UNSPECIFIED.
        return when (cause) {
            is IllegalStateException ->
                ErrorCode.INVALID_STATE
            is IllegalArgumentException ->
                ErrorCode.INVALID_ARGUMENT
            is IOException -> ErrorCode.Io.UNSPECIFIED
            else -> ErrorCode.UNSPECIFIED
        }
    }

    /**
     * Makes report send each instance once. It is set before the text is built, so any later call
     * returns at once.
     */
    private var sent = false
    fun report(prismPlayer: Player, tag: String) {
        if (sent) {
            return
        }
        sent = true
        val errors = toList()
        val builder = StringBuilder().apply {
            append("ErrorCode=$errorCode")
            appendLine()
            append("ErrorCodeName=${getErrorString(code)}")
            appendLine()
            // Each entry gets a separator, its class name, its message when non-null, and its
            // stack trace, each on its own line.
            errors.forEach { e ->
                append("----")
                appendLine()
                append(e.javaClass.name)
                appendLine()
                e.message?.let {
                    append(it)
                    appendLine()
                }
                append(Log.getStackTraceString(e))
                appendLine()
            }
        }
        // The report object is not kept; only its construction is used here.
        ErrorReport(prismPlayer, errorAbbreviation(), builder.toString(), tag)
    }

    /**
     * Gives the simple class name, the code in single quotes and the message in backticks; a null
     * message prints as `null`.
     */
    override fun toString(): String {
        return this::class.java.simpleName + "('" + errorCode + "') " + "`$message`"
    }

    /**
     * The suppression covers findExoException, which is inline though it takes no lambda.
     */
    @Suppress("NOTHING_TO_INLINE")
    companion object ExceptionFactory {

        @JvmStatic
        @JvmOverloads
        @Deprecated(message = "'ErrorCode.toException()' 사용.",
                replaceWith = ReplaceWith("ErrorCode.AD_UNSPECIFIED.toException(message = message, cause = cause,)",
                        "com.naver.prismplayer.player.PrismPlayerException", "com.naver.prismplayer.player.ErrorCode"))
        /**
         * Always maps to the ad code, whatever the message or cause.
         */
        fun fromMessageWithCause(message: String, cause: Throwable? = null): PlayerError {
            return ErrorCode.Ad.UNSPECIFIED.toException(message, cause)
        }

        @JvmStatic
        @Deprecated(message = "'ErrorCode.toException()' 사용.")
        fun fromLiveCause(cause: Throwable): PlayerError {
            // An existing PlayerError comes back unchanged and keeps its own code instead of a
            // live one.
            if (cause is PlayerError) {
                return cause
            }
            val defaultMessage = cause.message ?: "LIVE error"
            val errorCode: ErrorCode
            val errorMessage: String
            val errorStringRes: Int
            when (cause) {
                is BehindLiveWindowException -> {
                    errorCode = ErrorCode.Live.BEHIND_LIVE_WINDOW
                    errorMessage = defaultMessage
                    errorStringRes = PlayerDefaults.defaultErrorMessage
                }

                is HttpException -> {
                    errorCode = ErrorCode.Live.UNSPECIFIED
                    // For example, code 503 and message "Service Unavailable" give "HTTP 503
                    // Service Unavailable". Only this branch uses the HTTP error string.
                    errorMessage = "HTTP ${cause.code} ${cause.message}"
                    errorStringRes = PlayerDefaults.httpErrorMessage
                }

                else -> {
                    errorCode = ErrorCode.Live.UNSPECIFIED
                    errorMessage = defaultMessage
                    errorStringRes = PlayerDefaults.defaultErrorMessage
                }
            }
            return errorCode.toException(errorMessage,
                    cause, errorStringRes)
        }

        @JvmStatic
        @Deprecated(message = "'ErrorCode.toException()' 사용.")
        fun fromCauseWithExtras(
            cause: Throwable,
            extrasBuilder: (MutableList<Pair<String, Any>>) -> Unit = {}
        ): PlayerError {
            // The builder edits the existing extras in place and the same instance is returned, so
            // its code is not remapped.
            if (cause is PlayerError) {
                extrasBuilder.invoke(cause.extras)
                return cause
            }
            val defaultMessage = cause.message ?: "load error"
            val errorCode: ErrorCode
            val errorMessage: String
            val errorStringRes: Int
            // HttpException, UnsupportedOperationException and InvalidParameterException each get
            // their own load or IO code; any other cause becomes Load.UNSPECIFIED with its
            // message, or "load error" when it has none.
            when (cause) {
                is HttpException -> {
                    errorCode = ErrorCode.Io.BAD_HTTP_STATUS
                    errorMessage = "HTTP ${cause.code} ${cause.message}"
                    errorStringRes = PlayerDefaults.httpErrorMessage
                }
                is UnsupportedOperationException -> {
                    errorCode = ErrorCode.Player.Load.UNSUPPORTED_SOURCE
                    errorMessage = defaultMessage
                    errorStringRes = PlayerDefaults.defaultErrorMessage
                }
                is InvalidParameterException -> {
                    errorCode = ErrorCode.Player.Load.INVALID_PARAMS
                    errorMessage = defaultMessage
                    errorStringRes = PlayerDefaults.defaultErrorMessage
                }
                else -> {
                    errorCode = ErrorCode.Player.Load.UNSPECIFIED
                    errorMessage = defaultMessage
                    errorStringRes = PlayerDefaults.defaultErrorMessage
                }
            }
            return errorCode.toException(errorMessage, cause, errorStringRes).apply {
                extrasBuilder.invoke(this.extras)
            }
        }

        @JvmStatic
        @Deprecated(message = "'ErrorCode.toException()' 사용.")
        fun fromPlaybackCause(cause: Throwable): PlayerError {
            // First search: the nearest PlaybackException in the cause chain picks the code
            // through mapExoErrorCode. That exception, not the outer throwable, becomes the cause
            // and supplies the message.
            cause.findCause { this is PlaybackException }?.let {
                it as PlaybackException
            }?.let {
                return mapExoErrorCode(it.errorCode).toException(it.message, it, PlayerDefaults.playbackErrorMessage)
            }
            // If no PlaybackException is found, the chain is searched for an ExoPlaybackException.
            // If its cause is a MediaCodecDecoderException, the result is a decode error carrying
            // that exception's description. Otherwise its type picks a load, player or cast code.
            // A chain with neither ends in Player.UNSPECIFIED.
            return findExoException(cause)?.let {
                when (val realCause = it.cause) {
                    is MediaCodecDecoderException ->
                        ErrorCode.Player.Decode.UNSPECIFIED.toException(
                                realCause.describeDecoderException(), cause, PlayerDefaults.playbackErrorMessage)
                    else ->
                        when (it.type) {
                            ExoPlaybackException.TYPE_SOURCE -> ErrorCode.Player.Load.UNSPECIFIED
                            ExoPlaybackException.TYPE_RENDERER -> ErrorCode.Player.UNSPECIFIED
                            ExoPlaybackException.TYPE_REMOTE -> ErrorCode.Cast.UNSPECIFIED
                            else -> ErrorCode.Player.UNSPECIFIED
                        }.toException(cause.message, cause, PlayerDefaults.playbackErrorMessage)
                }
            } ?: ErrorCode.Player.UNSPECIFIED.toException(
                    cause.message, cause, PlayerDefaults.playbackErrorMessage)
        }

        /**
         * Walks cause links from the given throwable and returns the first ExoPlaybackException.
         * It returns null when the chain ends or the input is null.
         */
        private inline fun findExoException(cause: Throwable?): ExoPlaybackException? {
            var cur = cause
            while (cur != null) {
                if (cur is ExoPlaybackException) {
                    return cur
                }
                cur = cur.cause
            }
            return null
        }

        /**
         * Translates ExoPlayer's integer error code, and several codes share one result; for
         * example, both decoder init and decoder query failures give Decode.INIT_FAILED. Any code
         * not listed falls to Player.UNSPECIFIED.
         */
        private fun mapExoErrorCode(exoErrorCode: Int): ErrorCode {
            return when (exoErrorCode) {
                PlaybackException.ERROR_CODE_UNSPECIFIED -> ErrorCode.Player.UNSPECIFIED
                PlaybackException.ERROR_CODE_REMOTE_ERROR -> ErrorCode.Cast.UNSPECIFIED
                PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW -> ErrorCode.Live.BEHIND_LIVE_WINDOW
                PlaybackException.ERROR_CODE_TIMEOUT -> ErrorCode.Player.TIMEOUT
                PlaybackException.ERROR_CODE_FAILED_RUNTIME_CHECK -> ErrorCode.Player.UNSPECIFIED

                PlaybackException.ERROR_CODE_IO_UNSPECIFIED -> ErrorCode.Io.UNSPECIFIED
                PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED -> ErrorCode.Io.CONNECTION_FAILED
                PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT -> ErrorCode.Io.CONNECTION_TIMEOUT
                PlaybackException.ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE -> ErrorCode.Io.INVALID_RESPONSE
                PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS -> ErrorCode.Io.BAD_HTTP_STATUS
                PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND -> ErrorCode.Io.FILE_NOT_FOUND
                PlaybackException.ERROR_CODE_IO_NO_PERMISSION -> ErrorCode.Io.NO_PERMISSION
                PlaybackException.ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED -> ErrorCode.Io.CLEARTEXT_NOT_PERMITTED
                PlaybackException.ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE -> ErrorCode.Io.OUT_OF_RANGE

                // All four malformed or unsupported container and manifest codes collapse into one
                // container code.
                PlaybackException.ERROR_CODE_PARSING_CONTAINER_MALFORMED,
                PlaybackException.ERROR_CODE_PARSING_MANIFEST_MALFORMED,
                PlaybackException.ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED,
                PlaybackException.ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED -> ErrorCode.Io.Container.UNSPECIFIED

                PlaybackException.ERROR_CODE_DECODER_INIT_FAILED -> ErrorCode.Player.Decode.INIT_FAILED
                PlaybackException.ERROR_CODE_DECODER_QUERY_FAILED -> ErrorCode.Player.Decode.INIT_FAILED
                PlaybackException.ERROR_CODE_DECODING_FAILED -> ErrorCode.Player.Decode.DECODING_FAILED
                PlaybackException.ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES -> ErrorCode.Player.Decode.UNSUPPORTED
                PlaybackException.ERROR_CODE_DECODING_FORMAT_UNSUPPORTED -> ErrorCode.Player.Decode.UNSUPPORTED

                // Both audio track init and write failures report the same audio renderer code.
                PlaybackException.ERROR_CODE_AUDIO_TRACK_INIT_FAILED -> ErrorCode.Player.Renderer.AUDIO_RENDERER_FAILED
                PlaybackException.ERROR_CODE_AUDIO_TRACK_WRITE_FAILED -> ErrorCode.Player.Renderer.AUDIO_RENDERER_FAILED

                PlaybackException.ERROR_CODE_DRM_UNSPECIFIED -> ErrorCode.Drm.UNSPECIFIED
                PlaybackException.ERROR_CODE_DRM_SCHEME_UNSUPPORTED -> ErrorCode.Drm.UNSUPPORTED
                PlaybackException.ERROR_CODE_DRM_PROVISIONING_FAILED -> ErrorCode.Drm.PROVISIONING_FAILED
                PlaybackException.ERROR_CODE_DRM_CONTENT_ERROR -> ErrorCode.Drm.CONTENT_ERROR
                PlaybackException.ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED -> ErrorCode.Drm.LICENSE_ACQUISITION_FAILED
                // DRM failures without a dedicated code share Drm.UNSPECIFIED.
                PlaybackException.ERROR_CODE_DRM_DISALLOWED_OPERATION,
                PlaybackException.ERROR_CODE_DRM_SYSTEM_ERROR,
                PlaybackException.ERROR_CODE_DRM_DEVICE_REVOKED -> ErrorCode.Drm.UNSPECIFIED
                else -> ErrorCode.Player.UNSPECIFIED
            }
        }
    }
}
