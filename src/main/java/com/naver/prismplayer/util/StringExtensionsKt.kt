package com.naver.prismplayer.util

/**
 * Shortens a string to at most [maxLength] characters for log lines, ending it with "…" when cut.
 */
fun String.ellipsize(maxLength: Int): String =
    if (length <= maxLength || maxLength <= 0) this else take(maxLength - 1) + "…"

/** Whether a play info names a source here (a URL that is not blank). */
fun String?.hasSource(): Boolean = !isNullOrBlank()
