/*
 * Holds version constants, a clock helper, a time formatter and an indented logger. printArray and
 * printObject wrap their block between bracket lines, and the shared depth counter indents nested
 * output.
 */
package com.naver.prismplayer.analytics.qoe

import com.naver.prismplayer.log.Logger2
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal const val QOE_VERSION = 1

internal const val SDK_VERSION = "1.2.5"

internal fun now() = System.currentTimeMillis()

/**
 * A closing bracket lowers depth before indenting and an opening one raises it after, so brackets
 * line up with their parent. Because the loop runs 0..depth, depth 0 still gives two spaces.
 */
internal fun print(log: String) {
    when (log.last()) {
        ']', '}' -> --depth
    }
    var indent = ""
    for (i in 0..depth) {
        indent += "  "
    }
    Logger2.log(TAG, indent + log)
    when (log.last()) {
        '[', '{' -> ++depth
    }
}

internal fun printArray(name: String, simple: Boolean = false, block: () -> Unit) {
    if (simple) {
        print("[")
    } else {
        print("$name [")
    }
    block()
    print("]")
}

internal fun printObject(name: String, simple: Boolean = false, block: () -> Unit) {
    // An empty filter prints every object; otherwise objects whose name is not in it are skipped,
    // along with their block.
    if (filter.isNotEmpty() && name !in filter) {
        return
    }

    if (simple) {
        print("{")
    } else {
        print("$name {")
    }
    block()
    print("}")
}

private var depth = 0

private val DATE_FORMAT = SimpleDateFormat("HH:mm:ss.SSS", Locale.US)

internal fun Long.toTimeString(): String = DATE_FORMAT.format(Date(this))

private var filter: Set<String> = emptySet()

private const val TAG = "QoE"
