/*
 * Turns ID3 metadata into a flat string map. parseMetadata copies key/value entries directly, and
 * decodes only entries whose owner is "naver" (in any case) through decodeFrameText and then
 * toPrivateFrameMeta. toNowMeta chooses between the private and non-private parsers by frame id.
 * When keys repeat, later entries overwrite earlier ones.
 */
package com.naver.prismplayer.util

import com.naver.prismplayer.metadata.MetaEntry
import com.naver.prismplayer.metadata.MetaKeyValue
import com.naver.prismplayer.metadata.Metadata2

/**
 * ID3 frame 을 key/value 메타데이터로 변환한다.
 * PRIV frame 의 값은 "#VALUE#" / "#KEY#" 로 구분된다.
 */

const val NOW_ENCODING_BIT_US_ASCII: Byte = 0
const val NOW_ENCODING_BIT_UTF8: Byte = 3

private val NON_PRIVATE_FRAME_TOKEN_REGEX = Regex(":\\s+")
private val PREFIX_FRAME_VALUE_REGEX = Regex("^value=")

/**
 * Kotlin's String(ByteArray) decodes as UTF-8, so no encoding byte is read here.
 */
private fun ByteArray.decodeUtf8() = String(this)

fun parseMetadata(metadata: List<Metadata2>): Map<String, String>? {
    val out = mutableMapOf<String, String>()
    metadata.forEach { meta ->
        when (meta) {
            is MetaEntry -> {
                if (meta.owner.equals("naver", ignoreCase = true)) {
                    val message = meta.data.decodeFrameText()
                    out += message.toPrivateFrameMeta()
                }
            }
            is MetaKeyValue -> {
                out[meta.key] = meta.value
            }
        }
    }
    // An empty result becomes null, so callers get null rather than an empty map.
    return out.takeIf { out.isNotEmpty() }
}

fun String.toNonPrivateFrameMeta(): Map<String, String> {
    val out = mutableMapOf<String, String>()
    // The limit of 2 splits only at the first colon-plus-whitespace, so "TXXX: value=a: b" yields
    // key "TXXX" and value "a: b" once the leading "value=" is stripped.
    NON_PRIVATE_FRAME_TOKEN_REGEX.split(this, 2).let {
        if (it.size == 2) {
            out[it[0]] = PREFIX_FRAME_VALUE_REGEX.replace(it[1], "")
        }
    }
    return out
}

fun ByteArray.toNowMeta(id: String): Map<String, String> {
    return if (id == "PRIV") {
        this.decodeFrameText().toPrivateFrameMeta()
    } else {
        this.decodeUtf8().toNonPrivateFrameMeta()
    }
}

fun String.toPrivateFrameMeta(
    valueToken: String = "#VALUE#",
    keyToken: String = "#KEY#"
): Map<String, String> {
    if (this.isEmpty()) return emptyMap()
    val out = mutableMapOf<String, String>()

    // "#VALUE#a#KEY#1#VALUE#b#KEY#2" splits into "", "a#KEY#1" and "b#KEY#2", giving a=1 and b=2.
    // Pieces that do not split into exactly two parts are skipped.
    this.split(valueToken).forEach {
        it.split(keyToken).apply {
            if (size == 2) {
                out[this[0]] = this[1]
            }
        }
    }
    return out
}

// 첫 바이트는 text encoding, 나머지는 본문
private fun ByteArray.decodeFrameText(): String {
    if (this.isEmpty()) return ""
    val (encoding, data) =
        this[0] to
                this.copyOfRange(1, this.size)

    // Encoding byte 0 selects US-ASCII and 3 selects UTF-8. Every other value falls back to
    // UTF-16.
    return String(data, when (encoding) {
        NOW_ENCODING_BIT_US_ASCII -> Charsets.US_ASCII
        NOW_ENCODING_BIT_UTF8 -> Charsets.UTF_8
        else -> Charsets.UTF_16
    })
}
