/*
 * Formats millisecond durations as clock strings and converts live timestamps between date text
 * with a numeric zone offset and epoch milliseconds. Both duration methods reuse one StringBuilder
 * wrapped by a Formatter, and they clear it before each format so the output never carries earlier
 * text.
 */
package com.naver.prismplayer.ui.util

import android.content.Context
import com.naver.prismplayer.ui.UiResources
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Formatter
import java.util.Locale
import java.util.concurrent.TimeUnit

class TimeFormatter {
    private val builder = StringBuilder()
    private val formatter = Formatter(builder, Locale.getDefault())

    fun formatDuration(timeMs: Long): String {
        // Adding 500 before the integer division rounds to the nearest second: 1499 ms gives 1 s,
        // and 1500 ms gives 2 s.
        val timeSeconds = TimeUnit.MILLISECONDS.toSeconds((timeMs + 500) / 1000 * 1000)
        val seconds = TimeUnit.SECONDS.toSeconds(timeSeconds) - TimeUnit.MINUTES.toSeconds(
            TimeUnit.SECONDS.toMinutes(timeSeconds)
        )
        val minutes = TimeUnit.SECONDS.toMinutes(timeSeconds) - TimeUnit.HOURS.toMinutes(
            TimeUnit.SECONDS.toHours(
                timeSeconds
            )
        )
        val hours = TimeUnit.SECONDS.toHours(timeSeconds)
        builder.setLength(0)
        // Hours appear only when they are non-zero: 3725 s gives "1:02:05", while 125 s gives
        // "02:05".
        return if (hours > 0) {
            formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
        } else {
            formatter.format("%02d:%02d", minutes, seconds).toString()
        }
    }

    fun formatStartDate(context: Context, date: Date): String {
        return SimpleDateFormat(
            context.getString(UiResources.StringResources.startDateFormat),
            Locale.getDefault()
        ).format(date)
    }

    fun formatDurationHms(timeMs: Long): String {
        // Unlike formatDuration, this truncates and always pads the hours, so 3725999 ms gives
        // "01:02:05".
        val timeSeconds = TimeUnit.MILLISECONDS.toSeconds(timeMs)
        val seconds = TimeUnit.SECONDS.toSeconds(timeSeconds) - TimeUnit.MINUTES.toSeconds(
            TimeUnit.SECONDS.toMinutes(timeSeconds)
        )
        val minutes = TimeUnit.SECONDS.toMinutes(timeSeconds) - TimeUnit.HOURS.toMinutes(
            TimeUnit.SECONDS.toHours(
                timeSeconds
            )
        )
        val hours = TimeUnit.SECONDS.toHours(timeSeconds)
        builder.setLength(0)
        return formatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString()
    }

    companion object {
        private val LIVE_TIME_FORMAT = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US)

        @Throws(ParseException::class)
        fun parseLiveTime(timeString: String): Long {
            // Text that doesn't fit the pattern throws ParseException, and a null parse result
            // falls back to 0.
            return LIVE_TIME_FORMAT.parse(timeString)?.time ?: 0L
        }

        fun formatLiveTime(time: Long): String {
            return LIVE_TIME_FORMAT.format(Date(time))
        }
    }
}
