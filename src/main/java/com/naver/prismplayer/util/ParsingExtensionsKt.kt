package com.naver.prismplayer.util

import org.json.JSONObject
import java.io.InputStream
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.util.Date
import java.util.Locale

/** The rest of the stream as UTF-8 text. */
fun InputStream.readString(): String = readBytes().toString(Charsets.UTF_8)

/** The string field [key]; null when it is missing, JSON null or not a string. */
fun JSONObject.readString(key: String): String? = JsonFieldReader.getString(this, key)

/** The number field [key] as a Long; null when it is missing or not a number. */
fun JSONObject.readLong(key: String): Long? = JsonFieldReader.getLong(this, key)

/** Trimmed and lower-cased, so "Akamai-SMP " and "akamai-smp" compare equal. */
fun String.normalized(): String = trim().lowercase(Locale.US)

/**
 * An ISO-8601 date-time ("2024-05-01T20:00:00+09:00", or without an offset, read in this device's
 * zone) as epoch ms; null when the text is not one.
 */
fun String.toTimeMillis(): Long? =
    runCatching { OffsetDateTime.parse(this).toInstant().toEpochMilli() }.getOrNull()
        ?: runCatching { LocalDateTime.parse(this).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli() }.getOrNull()

/** Epoch ms as a local date-time for log lines ("2024-05-01 20:00:00"). */
fun Long.toDateString(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date(this))
