/*
 * Helpers for log text: a printable-ASCII test, a byte-to-text dump, and one-letter labels for
 * android.util.Log priorities.
 */
package com.naver.prismplayer.log

import android.util.Log

fun isPrintable(c: Int): Boolean {
    // Accepts 0x20 through 0x7E; 0x7F is excluded.
    return c in CHAR_ASCII_SP until CHAR_ASCII_LIMIT
}

/**
 * ByteArray 를 ascii string 으로 변환한다.
 * 출력 불가능한 문자는 . 으로 대체한다.
 */
fun ByteArray.toAsciiString(): String {
    val buffer = StringBuilder()
    for (i in this) {
        // Bytes are signed, so values above 0x7F become negative and print as '.'.
        if (isPrintable(i.toInt())) {
            buffer.append(i.toInt().toChar())
        } else {
            buffer.append('.')
        }
    }
    return buffer.toString()
}

fun priorityLabel(priority: Int): String {
    // An unknown priority keeps its number, e.g. 9 gives "L#9".
    return when (priority) {
        Log.VERBOSE -> "V"
        Log.DEBUG -> "D"
        Log.INFO -> "I"
        Log.WARN -> "W"
        Log.ERROR -> "E"
        Log.ASSERT -> "A"
        else -> "L#$priority"
    }
}
