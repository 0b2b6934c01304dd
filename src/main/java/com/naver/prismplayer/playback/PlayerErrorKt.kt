/*
 * Turns ErrorCode values into PlayerError objects and readable text. toException and
 * createPlayerError default the message to the name found in a table that is built lazily on the
 * first lookup. findCause and errorAbbreviation walk cause chains to classify failures, and the
 * describe functions render decoder failures as multi-line text for logs.
 */
package com.naver.prismplayer.playback

import androidx.annotation.StringRes
import com.naver.prismplayer.api.HttpException
import com.naver.prismplayer.resource.PlayerDefaults
import java.io.IOException
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ParserException
import com.google.android.exoplayer2.audio.AudioProcessor
import com.google.android.exoplayer2.mediacodec.MediaCodecDecoderException
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo
import com.google.android.exoplayer2.source.BehindLiveWindowException
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.video.MediaCodecVideoDecoderException
import io.reactivex.Single

fun getErrorCodes() = errorCodesLazy.value

/**
 * The default lazy mode is synchronized, so the factory runs at most once and every caller shares
 * that one table.
 */
private val errorCodesLazy = lazy(ErrorCodeTableFactory)

fun Throwable.containsCause(block: Throwable.() -> Boolean): Boolean =
    findCause(block) != null

/**
 * Checks this throwable first, then each cause in turn, and stops at a null cause. Returns null
 * when nothing matches.
 */
fun Throwable.findCause(block: Throwable.() -> Boolean): Throwable? =
    generateSequence(this) { it.cause }.find(block)

/**
 * 오류 명칭의 약어를 생성한다. PlayerError 등으로 감싸진 경우 내부 원인을 기준으로 한다.
 * 널리 알려진 예외 클래스는 정해진 약어를 사용하며, 나머지는 다음과 같이 생성한다.
 *
 * MethodChannelJsonException -> MCJE
 */
fun Throwable.errorAbbreviation(): String {
    // Strips wrapper layers, so a PlayerError around an ExoPlaybackException around an IOException
    // yields IOE. A wrapper without a cause leaves root null, and then this itself is classified.
    var root: Throwable? = this
    while (root is PlayerError || root is ExoPlaybackException) {
        root = root?.cause
    }
    // Cases are checked top to bottom, so BehindLiveWindowException and
    // InvalidResponseCodeException, which are IOException subclasses in ExoPlayer, must stay above
    // the IOException case. An InvalidResponseCodeException with status 404 becomes H404.
    return when (val error: Throwable = root ?: this) {
        is IllegalStateException -> "ISE"
        is BehindLiveWindowException -> "BLWE"
        is HttpException -> "H${error.code}"
        is HttpDataSource.InvalidResponseCodeException -> "H${error.responseCode}"
        is UnsupportedOperationException -> "UOE"
        is AudioProcessor.UnhandledAudioFormatException -> "UFE"
        is IOException -> "IOE"
        is NullPointerException -> "NPE"
        is ParserException -> "PE"
        else -> error.javaClass.simpleName.let { className ->
            if (className.contains("Exception")) {
                // Only uppercase letters survive, so ArithmeticException gives AE.
                className.foldIndexed("") { index, initials, c ->
                    if (c.isUpperCase()) initials + c
                    else initials
                }
            } else {
                // A class name without Exception in it, such as OutOfMemoryError, is returned
                // whole.
                className
            }
        }
    }
}

fun getErrorString(code: ErrorCode): String {
    // A code absent from the table yields UNKNOWN( followed by the code's toString and a closing
    // parenthesis.
    return errorCodesLazy.value.get(code.code, "UNKNOWN(" + code + ")")
}

/**
 * Each field goes on its own line. A null codec info or diagnostic info prints as null, and video
 * decoder failures add surface details.
 */
fun MediaCodecDecoderException.describeDecoderException(): String =
    buildString {
        append("Decoder failed: ")
        append('\n')
        append("codecInfo: ")
        append(codecInfo?.describeCodecInfo() ?: "null")
        append('\n')
        append("diagnosticInfo: ")
        append(diagnosticInfo ?: "null")
        append('\n')
        if (this@describeDecoderException is MediaCodecVideoDecoderException) {
            append("surfaceIdentityHashCode: ")
            append(this@describeDecoderException.surfaceIdentityHashCode)
            append('\n')
            append("isSurfaceValid: ")
            append(this@describeDecoderException.isSurfaceValid)
            append('\n')
        }
    }

fun MediaCodecInfo.describeCodecInfo(): String {
    val name = this.name
    val mimeType = this.mimeType
    val codecMimeType = this.codecMimeType
    val adaptive = this.adaptive
    val tunneling = this.tunneling
    val secure = this.secure
    val hardwareAccelerated = this.hardwareAccelerated
    val softwareOnly = this.softwareOnly
    val vendor = this.vendor
    val profileLevels = getProfileLevels()
    // trimMargin drops the whitespace up to and including each | marker, along with the blank
    // first and last lines, so the text starts at MediaCodecInfo {.
    return """
        |MediaCodecInfo {
        |  name: $name
        |  mimeType: $mimeType
        |  codecMimeType: $codecMimeType
        |  adaptive: $adaptive
        |  tunneling: $tunneling
        |  secure: $secure
        |  hardwareAccelerated: $hardwareAccelerated
        |  softwareOnly: $softwareOnly
        |  vendor: $vendor
        |  profileLevels: [
        |${profileLevels.joinToString("\n", "    {", "}", transform = CodecProfileLevelFormatter)}
        |  ]
        |  maxSupportedInstances: ${getMaxSupportedInstances()}
        |  isHdr10PlusOutOfBandMetadataSupported: ${isHdr10PlusOutOfBandMetadataSupported()}
        |}
    """.trimMargin()
}

/**
 * Every argument except code is optional, and the defaults match toException, which delegates
 * here.
 */
fun createPlayerError(
        code: ErrorCode,
        message: String? = getErrorString(code),
        cause: Throwable? = null,
        @StringRes errorStringRes: Int = PlayerDefaults.defaultErrorMessage,
        errorString: String? = null,
        extras: List<Pair<String, Any>> = emptyList(),
): PlayerError {
    return PlayerError(code, message, cause, errorStringRes, errorString, extras)
}

/**
 * The Single fails on subscription with this error, and R is inferred at the call site.
 */
fun <R> PlayerError.toSingle(): Single<R> = Single.error(this)

/** Makes the error that reports this code. */
@JvmOverloads
fun ErrorCode.toException(
    message: String? = getErrorString(this),
    cause: Throwable? = null,
    @StringRes errorStringRes: Int = PlayerDefaults.defaultErrorMessage
): PlayerError = createPlayerError(this, message, cause, errorStringRes)
