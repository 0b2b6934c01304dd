/*
 * Checks on a Calendar's time of day using its 12-hour HOUR field, where 0 stands for 12.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.extension

import java.util.Calendar

/**
 * True for any time from 00:00 to 00:59, not only the start of the hour.
 */
internal fun Calendar.isMidnightHour(): Boolean {
    return (get(Calendar.AM_PM) == Calendar.AM) && (get(Calendar.HOUR) == 0)
}

internal fun Calendar.isNoon(): Boolean {
    return (get(Calendar.AM_PM) == Calendar.PM) && (get(Calendar.HOUR) == 0) && (get(Calendar.MINUTE) == 0)
}

internal fun Calendar.isZeroMinute(): Boolean {
    return get(Calendar.MINUTE) == 0
}
