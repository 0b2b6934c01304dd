package com.naver.prismplayer.ui.thumbnail

import java.util.concurrent.TimeUnit

/**
 * Returns seconds [Int] by converting the [Long] time unit of the receiver from the milliseconds to the seconds.
 */
private fun Long.millisToSeconds(): Int {
    // Truncates toward zero, so 1999 ms gives 1; values past Int range wrap on toInt().
    return TimeUnit.MILLISECONDS.toSeconds(this).toInt()
}
