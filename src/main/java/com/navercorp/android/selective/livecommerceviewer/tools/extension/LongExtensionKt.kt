/*
 * Converts nullable Long values between time units and formats them as display strings for counts,
 * clock-style durations and grouped numbers. A null receiver never throws here; it yields 0L, "0",
 * an empty string, null or false, depending on the function. The toMillis and millisTo helpers
 * wrap TimeUnit in runCatching with 0 as the fallback. getTimeString and intValue divide by
 * MILLISECOND, so they expect milliseconds.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.extension

import android.content.Context
import com.navercorp.android.selective.livecommerceviewer.R
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

const val MILLISECOND = 1000

private const val TEN_THOUSAND = 10000L

const val ONE_MILLION = 1000000L

const val timeFormatHour = "%02d:%02d:%02d"
const val timeFormatMinute = "%02d:%02d"

fun Long?.dayToMillis(): Long {
    if (this == null) return 0L
    return runCatching { TimeUnit.DAYS.toMillis(this@dayToMillis) }.getOrDefault(0)
}

// Values at or above divideNumber are shown in units of ten thousand.
fun Long?.getFormattedNumber(context: Context, divideNumber: Long = TEN_THOUSAND): String {
    // With the default threshold, 25000 becomes 2.5 and is formatted with the V5 pattern, while
    // 9999 stays 9999.0 and is formatted with the W5 pattern.
    if (this != null) {
        return if (this >= divideNumber) {
            getFormattedNumber(context.getString(R.string.V5), this.toDouble() / TEN_THOUSAND)
        } else {
            getFormattedNumber(context.getString(R.string.W5), this.toDouble())
        }
    } else {
        return "0"
    }
}

private fun getFormattedNumber(pattern: String, number: Double): String {
    val df = DecimalFormat(pattern)
    // DecimalFormat rounds HALF_EVEN by default. HALF_UP makes a dropped trailing 5 round away
    // from zero instead.
    df.roundingMode = RoundingMode.HALF_UP
    return df.format(number)
}

/**
 * Zero is kept; only null and negative values give null.
 */
fun Long?.getPlusOrNull(): Long? = if (this == null || this < 0L) null else this

fun Long?.getTimeString(isUsingRound: Boolean = false): String {
    if (this == null) return ""
    // With rounding, the time first snaps to the nearest whole second. For example, 59600 ms
    // becomes 60000 ms and prints "01:00" rather than "00:59".
    val time = if (isUsingRound) ((this / MILLISECOND.toFloat()).roundToInt() * MILLISECOND).toLong() else this
    val hours = TimeUnit.MILLISECONDS.toHours(time)
    // Minutes and seconds are remainders after the larger units are removed. For example, 3725400
    // ms gives 1 hour, 62-60 = 2 minutes and 3725-3600-120 = 5 seconds, printed "01:02:05". The
    // hour field appears only when hours is above zero.
    val minutes = TimeUnit.MILLISECONDS.toMinutes(time) - (60 * hours)
    val seconds = TimeUnit.MILLISECONDS.toSeconds(time) - (3600 * hours) - (60 * minutes)
    return if (hours > 0) {
        String.format(timeFormatHour, hours, minutes, seconds)
    } else {
        String.format(timeFormatMinute, minutes, seconds)
    }
}

fun Long?.hourToMillis(): Long {
    if (this == null) return 0L
    return runCatching { TimeUnit.HOURS.toMillis(this@hourToMillis) }.getOrDefault(0)
}

/**
 * Divides by MILLISECOND and truncates toward zero, so 1999 gives 1 and -1999 gives -1.
 */
inline fun Long.intValue(): Int = (this / MILLISECOND).toInt()

/**
 * A null receiver is never greater, and a non-null receiver always counts as greater than a null
 * argument.
 */
fun Long?.isGreaterThan(value: Long?): Boolean {
    if (this == null) {
        return false
    }
    if (value == null) {
        return true
    }
    return this > value
}

fun Long?.isNotNullAndNotZero(): Boolean = !isNullOrZero()

/**
 * Besides null, only -1L counts as invalid.
 */
fun Long?.isNullOrInvalidValue(): Boolean = this == null || this == -1L

fun Long?.isNullOrZero(): Boolean = this == null || this == 0L

fun Long?.millisToHours(): Long =
    if (this == null) {
        0L
    } else {
        runCatching { TimeUnit.MILLISECONDS.toHours(this@millisToHours) }.getOrDefault(0)
    }

fun Long?.millisToMinutes(): Long =
    if (this == null) {
        0L
    } else {
        runCatching { TimeUnit.MILLISECONDS.toMinutes(this@millisToMinutes) }.getOrDefault(0)
    }

fun Long?.millisToOnlySecondsInTotalTime(): Long =
    if (this == null) {
        0L
    } else {
        runCatching {
            // Keeps only the seconds past the last whole minute. For example, 125000 ms is 125 s;
            // subtracting the 120 s of 2 whole minutes leaves 5.
            val totalSeconds = TimeUnit.MILLISECONDS.toSeconds(this@millisToOnlySecondsInTotalTime)
            val totalMinutes = TimeUnit.SECONDS.toMinutes(totalSeconds)
            val minutesToSeconds = TimeUnit.MINUTES.toSeconds(totalMinutes)

            totalSeconds - minutesToSeconds
        }.getOrDefault(0)
    }

fun Long?.millisToSeconds(): Long =
    if (this == null) {
        0L
    } else {
        runCatching { TimeUnit.MILLISECONDS.toSeconds(this@millisToSeconds) }.getOrDefault(0)
    }

fun Long?.minuteToMillis(): Long {
    if (this == null) return 0L
    return runCatching { TimeUnit.MINUTES.toMillis(this@minuteToMillis) }.getOrDefault(0)
}

fun Long?.secondToMillis(): Long {
    if (this == null) return 0L
    return runCatching { TimeUnit.SECONDS.toMillis(this@secondToMillis) }.getOrDefault(0)
}

/**
 * Both formatters group digits with the default locale's separator, so 1234567 reads "1,234,567"
 * where that separator is a comma. Null prints 0.
 */
fun Long?.toNumberFormat(): String = "%,d".format(this ?: 0L)

fun Long?.toNumberFormatString(): String = String.format("%,d", this ?: 0L)
