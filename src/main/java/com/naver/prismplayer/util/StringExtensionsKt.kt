package com.naver.prismplayer.util

/**
 * Shortens a string to at most [maxLength] characters for log lines, ending it with "…" when cut.
 */
fun String.ellipsize(maxLength: Int): String =
    if (length <= maxLength || maxLength <= 0) this else take(maxLength - 1) + "…"

/** Whether a play info names a source here (a URL that is not blank). */
fun String?.hasSource(): Boolean = !isNullOrBlank()

/** A title as it is stored: trimmed, its characters composed (NFC), so one title is stored one way. */
fun String.normalizeTitle(): String = java.text.Normalizer.normalize(trim(), java.text.Normalizer.Form.NFC)

/** This text, or null when it is blank. */
fun String.nonBlankOrNull(): String? = takeIf { it.isNotBlank() }

/** The URI this text names, or null when it names none (blank, or not parseable). */
fun String.toUriOrNull(): android.net.Uri? =
    takeIf { it.isNotBlank() }?.let { runCatching { android.net.Uri.parse(it) }.getOrNull() }

/** A code compared without regard to case: "JP" and "jp" are both "jp". */
fun normalizeCase(code: String): String = code.trim().lowercase(java.util.Locale.ROOT)

/** A codec as the player names it: "AAC" and "aac " are both "aac". */
fun toCodecName(codec: String): String = codec.trim().lowercase(java.util.Locale.US)
