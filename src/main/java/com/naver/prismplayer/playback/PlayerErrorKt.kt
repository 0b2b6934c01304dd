package com.naver.prismplayer.playback

import androidx.annotation.f1
import com.naver.prismplayer.api.HttpException
import com.naver.prismplayer.resources.Strings
import java.io.IOException
import m.d.a.c.a3
import m.d.a.c.y3

/**
 * Builds the code-to-name table on first call and returns the same instance afterwards.
 */
fun getErrorCodes() = errorCodesLazy.value

/**
 * The table is built once, on first access, by the factory object, so the cost of filling it is
 * paid only when a name is needed.
 */
private val errorCodesLazy = lazy(ErrorCodeTableFactory)

fun Throwable.containsCause(block: Throwable.() -> Boolean): Boolean =
    findCause(block) != null

/**
 * Walks this throwable and then each cause in turn, returning the first one that matches, or null
 * if none does.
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
    // PlayerError and a3 only wrap another failure, so they are peeled off to abbreviate the real
    // cause.
    var root: Throwable? = this
    while (root is PlayerError || root is a3) {
        root = root?.cause
    }
    // If the chain of wrappers ends in a null cause, the outermost throwable is abbreviated
    // instead.
    return when (val error: Throwable = root ?: this) {
        is IllegalStateException -> "ISE"
        is m.d.a.c.g5.y -> "BLWE"
        is HttpException -> "H${error.code}"
        is m.d.a.c.k5.k0.f -> "H${error.z1}"
        is UnsupportedOperationException -> "UOE"
        is m.d.a.c.y4.s.b -> "UFE"
        is IOException -> "IOE"
        is NullPointerException -> "NPE"
        is y3 -> "PE"
        else -> error.javaClass.simpleName.let { className ->
            if (className.contains("Exception")) {
                // Keeps only the upper-case letters of the class name, so
                // MethodChannelJsonException becomes MCJE.
                className.foldIndexed("") { index, initials, c ->
                    if (c.isUpperCase()) initials + c
                    else initials
                }
            } else {
                // Class names without "Exception" are returned whole, since their initials alone
                // may not identify them.
                className
            }
        }
    }
}

fun getErrorString(code: ErrorCode): String {
    // Codes missing from the table fall back to "UNKNOWN(code)" instead of failing.
    return errorCodesLazy.value.get(code.code, "UNKNOWN(" + code + ")")
}

fun m.d.a.c.e5.s.describeDecoderException(): String =
    buildString {
        append("Decoder failed: ")
        append('\n')
        append("codecInfo: ")
        // Codec info may be absent when the decoder failed before a codec was chosen, so "null" is
        // written in its place.
        append(s1?.describeCodecInfo() ?: "null")
        append('\n')
        append("diagnosticInfo: ")
        append(t1 ?: "null")
        append('\n')
        // Only the video subtype carries surface details, so they are appended just for it.
        if (this@describeDecoderException is com.google.android.exoplayer2.video.t) {
            append("surfaceIdentityHashCode: ")
            append(this@describeDecoderException.u1)
            append('\n')
            append("isSurfaceValid: ")
            append(this@describeDecoderException.v1)
            append('\n')
        }
    }

fun m.d.a.c.e5.t.describeCodecInfo(): String {
    val name = a
    val mimeType = b
    val codecMimeType = c
    val adaptive = e
    val tunneling = f
    val secure = g
    val hardwareAccelerated = h
    val softwareOnly = i
    val vendor = j
    val profileLevels = i()
    // Each profile level is printed on its own line inside the brackets, with hexadecimal profile
    // and level values.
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
        |  maxSupportedInstances: ${g()}
        |  isHdr10PlusOutOfBandMetadataSupported: ${p()}
        |}
    """.trimMargin()
}

/**
 * The message defaults to the table name of the code, so callers only need to pass the code.
 */
fun createPlayerError(
        code: ErrorCode,
        message: String? = getErrorString(code),
        cause: Throwable? = null,
        @f1 errorStringRes: Int = Strings.DEFAULT_ERROR,
        errorString: String? = null,
        extras: List<Pair<String, Any>> = emptyList(),
): PlayerError {
    return PlayerError(code, message, cause, errorStringRes, errorString, extras)
}

fun <R> PlayerError.toSingle(): o.a.k0<R> = o.a.k0.W(this)
