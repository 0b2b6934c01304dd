/*
 * Parses colon-separated time strings into milliseconds and renders durations as clock text.
 * format writes through one Formatter backed by a shared StringBuilder, which each call clears
 * first.
 */
package com.navercorp.android.selective.livecommerceviewer.tools

import com.navercorp.android.selective.livecommerceviewer.tools.extension.hourToMillis
import com.navercorp.android.selective.livecommerceviewer.tools.extension.minuteToMillis
import com.navercorp.android.selective.livecommerceviewer.tools.extension.secondToMillis
import java.util.Formatter
import java.util.Locale
import java.util.concurrent.TimeUnit

object TimeFormatter {

    private val builder = StringBuilder()
    private val formatter = Formatter(builder, Locale.getDefault())

    /**@params "hh:mm:ss" */
    fun convertHhmmssToMillis(hhmmdd: String?): Long {
        var long = 0L
        if (hhmmdd.isNullOrBlank()) return long

        // parts are read from the end: seconds, minutes, hours
        hhmmdd.split(":").reversed().forEachIndexed { index, num ->
            when (index) {
                0 -> long += num.secondToMillis()
                1 -> long += num.minuteToMillis()
                2 -> long += num.hourToMillis()
            }
        }

        return long
    }

    fun format(timeMillis: Long): String {

        // rounds to the nearest second and formats as h:mm:ss, or mm:ss below one hour
        val totalSeconds: Long =
            TimeUnit.MILLISECONDS.toSeconds(((timeMillis + 500)) / 1000 * 1000)
        // Example: 3,723,600 ms plus 500 truncates to 3,724 s, giving seconds 4, minutes 62 - 60 =
        // 2 and hours 1, so 1:02:04.
        val seconds: Long =
            TimeUnit.SECONDS.toSeconds(totalSeconds) - TimeUnit.MINUTES.toSeconds(
                TimeUnit.SECONDS.toMinutes(
                    totalSeconds
                )
            )
        val minutes: Long =
            TimeUnit.SECONDS.toMinutes(totalSeconds) - TimeUnit.HOURS.toMinutes(
                TimeUnit.SECONDS.toHours(
                    totalSeconds
                )
            )
        val hours: Long = TimeUnit.SECONDS.toHours(totalSeconds)
        // Without clearing, earlier results would prefix this one, because the Formatter appends.
        builder.setLength(0)
        // Example: 59,500 ms rounds to 60 s and prints 01:00.
        return if (hours > 0) formatter.format("%d:%02d:%02d", hours, minutes, seconds)
            .toString() else formatter.format("%02d:%02d", minutes, seconds).toString()
    }
}
