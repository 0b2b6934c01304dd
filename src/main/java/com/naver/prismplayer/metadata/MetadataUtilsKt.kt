/*
 * Converts typed metadata into legacy type-to-bytes pairs, formats times as text followed by the
 * raw millis, and builds metadata entries chosen by type or by owner name.
 */
package com.naver.prismplayer.metadata

import com.naver.prismplayer.util.formatMillis
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

private val DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US)

/**
 * Returns null rather than an empty list when no TypedMetaData entry carries bytes.
 */
internal fun List<Metadata2>.asLegacy(): List<Pair<String, ByteArray>>? = mapNotNull {
    when (it) {
        is TypedMetaData -> it.bytes?.let { bytes -> it.type to bytes }
        else -> null
    }
}.ifEmpty { null }

internal fun formatTime(time: Long): String = "${time.formatMillis()} ($time)"

internal fun formatDate(time: Long): String = "${DATE_FORMAT.format(Date(time))} ($time)"

fun createMetaData(type: String, data: Any? = null, bytes: ByteArray? = null): Metadata2 =
    TypedMetaEntry(type, data, bytes)

/**
 * Owner names are matched ignoring case.
 */
internal fun createMetaEntry(owner: String, data: ByteArray): MetaEntry = when {
    owner.equals("com.navercorp.nmss.timestamp", ignoreCase = true) -> TimestampMetadata(data)
    owner.equals("live.metadata", ignoreCase = true) -> LiveMetaEntry(data)
    else -> MetaEntry(owner, data)
}
