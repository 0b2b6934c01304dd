package com.naver.prismplayer.playback

fun Int.priorityName(): String = when (this) {
    Int.MIN_VALUE -> "MAX_PRIORITY"
    // MIN_PRIORITY sits 1000 below Int.MAX_VALUE, leaving room for the offsets shown by the else
    // branch.
    2147482647 -> "MIN_PRIORITY"
    // Int.MAX_VALUE is caught here before the offset check, so it reads "EMPTY" rather than
    // "MIN_PRIORITY[1000]".
    Int.MAX_VALUE -> "EMPTY"
    else ->
        // Values above MIN_PRIORITY are shown as an offset from it.
        if (this > 2147482647) "MIN_PRIORITY[${this - 2147482647}]"
        else PriorityTable.names[this] ?: "$this"
}
