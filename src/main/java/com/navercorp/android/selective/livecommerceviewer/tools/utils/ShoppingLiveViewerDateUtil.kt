/*
 * Turns dates and start-time strings into display text and badge decisions for a live broadcast's
 * scheduled start. A start string is parsed by getDateFromString. getMilliGapWithCurrentTime then
 * measures its distance from now with the start's seconds dropped, and dayGap compares calendar
 * days. Together those two values choose between a dated label, a same-day hh:mm:ss countdown, a
 * standby message or nothing. The CharSequence variants recompute the gap and tint the whole text
 * when it is ten minutes or less, including after the start has passed. The object holds no
 * mutable state: each call builds its own SimpleDateFormat and reads the clock unless a
 * currentDate is passed.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.utils

import android.annotation.SuppressLint
import android.content.Context
import android.text.SpannableStringBuilder
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.tools.extension.appendColoredSpan
import com.navercorp.android.selective.livecommerceviewer.tools.extension.isMidnightHour
import com.navercorp.android.selective.livecommerceviewer.tools.extension.isNoon
import com.navercorp.android.selective.livecommerceviewer.tools.extension.millisToHours
import com.navercorp.android.selective.livecommerceviewer.tools.extension.millisToMinutes
import com.navercorp.android.selective.livecommerceviewer.tools.extension.millisToSeconds
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Covers formatters built without an explicit Locale, as in getYyyyMmDdAHhMm.
 */
@SuppressLint("SimpleDateFormat")
object ShoppingLiveViewerDateUtil {
    private val TAG = javaClass.simpleName
    /**
     * Milliseconds in an hour. dayGap also uses it as the first divisor when it turns a
     * midnight-to-midnight span into days.
     */
    const val HOUR_MS = 3600000
    private const val MINUTE_MS = 60000
    private const val SECOND = 60
    private const val HOUR = 24
    private const val MINUTE = 60
    private const val MILLISECOND = 1000

    fun getyyyyMMddTHHmmss(date: Date): String =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).format(date) ?: ""

    fun getYyyyMmDd(date: Date): String = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(date)

    fun getYyyyMmDd(): String = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Date())

    /**
     * With no Locale given, the a marker is rendered in the device's default locale.
     */
    fun getYyyyMmDdAHhMm(date: Date): String =
        SimpleDateFormat("yyyy년 MM월 dd일 a hh:mm").format(date)


    fun getYyyyMMddHHmmss(): String =
        SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(Calendar.getInstance().time)

    fun getYyyyMMddHHmm(date: Date): String =
        SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault()).format(date)

    /**
     * Text missing the milliseconds or the zone offset does not match, so the failure is logged
     * and null is returned instead of an exception.
     */
    fun getYyyyMMTHHMMssSSSZDate(date: String): Date? {
        return try {
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault()).parse(date)
        } catch (throwable: Throwable) {
            ShoppingLiveViewerLogger.eWithNelo(
                TAG,
                "ShoppingLiveViewerDateUtil > getYyyyMMTHHMMssSSSZDate() > date = $date, ${throwable.message}",
                throwable,
            )
            null
        }
    }

    fun getYyyyMDHMmA(date: Date): String {
        // The pattern comes from a string resource and is applied with Locale.US, so any month or
        // AM/PM names it produces are in US English whatever the device locale.
        val pattern = ResourceUtils.getString(R.string.J4)
        val format = SimpleDateFormat(pattern, Locale.US)
        return format.format(date)
    }

    fun getMdahhmm(date: Date?): String {
        return try {
            // A null date yields an empty string, and any exception below is logged and also
            // yields an empty string.
            return date?.let { nonNullDate ->
                var formattedDate =
                    SimpleDateFormat("M월 d일 a hh:mm", Locale.getDefault()).format(nonNullDate)
                        ?: return ""
                val cal = Calendar.getInstance()
                cal.time = nonNullDate

                when {
                    // At 00:xx, "a hh" renders the hour as 12. Only the hour before the ":" is
                    // replaced, so a month, day or minute of 12 stays as it is.
                    cal.isMidnightHour() ->
                        formattedDate = formattedDate.replace(" 12:", " 00:")

                    // At noon, one resource text inside the formatted string is replaced with
                    // another. when applies only the first branch that matches.
                    cal.isNoon() -> formattedDate = formattedDate.replace(
                        ResourceUtils.getString(
                            R.string.w4,
                        ),
                        ResourceUtils.getString(R.string.Q5),
                    )
                }

                return formattedDate
            } ?: ""
        } catch (exception: Exception) {
            ShoppingLiveViewerLogger.eWithNelo(
                TAG,
                "$TAG > getMdahhmm() > date:$date > message:${exception.message}}",
                exception,
            )
            ""
        }
    }

    /**
     * badge 표시 또는 visibility gone 처리를 위한 method
     */
    fun isShowLivePlanBadge(liveStartDateString: String): Boolean =
        isIn3Hours(liveStartDateString) || isAfterLiveStartTime(liveStartDateString)

    /**
     * badge 표시 여부를 위한 method
     */
    fun isShowLiveSoonBadge(liveStartDateString: String): Boolean =
        !isShowLivePlanBadge(liveStartDateString)


    /**
     * 현재 시각과 라이브 시작 시각 3시간이 되지 않았다면
     * 남은 시간에 대해 현재 분까지만 계산 가능
     */
    fun isIn3Hours(startDateString: String?): Boolean {
        // Null or blank input makes both halves of isShowLivePlanBadge false, so
        // isShowLiveSoonBadge returns true.
        if (startDateString.isNullOrBlank()) {
            return false
        }
        val milliGap =
            getMilliGapWithCurrentTime(getDateFromString(startDateString))
        return isIn3Hours(milliGap)
    }

    /**
     * 라이브 시작 시각이 현재 시각보다 이전이라면
     * 이미 라이브 시작 시각이 지났음을 의미한다.
     */
    private fun isAfterLiveStartTime(startDateString: String?): Boolean {
        if (startDateString.isNullOrBlank()) {
            return false
        }
        val milliGap =
            getMilliGapWithCurrentTime(getDateFromString(startDateString))
        // Unparseable input becomes Date(0) in getDateFromString, which gives a large negative gap
        // and so counts as already started.
        return milliGap < 0
    }

    private fun isIn10Minutes(milliGap: Long): Boolean {
        // The gap is truncated toward zero to whole seconds before the check. For example, 600,999
        // ms becomes 600,000 and passes, while 601,000 fails. Every negative gap also passes.
        return milliGap / MILLISECOND * MILLISECOND <= MINUTE_MS * 10
    }

    private fun isIn3Hours(milliGap: Long): Boolean {
        // Accepts gaps from 1 ms up to 10,799,998 ms. A gap of exactly 0 is neither in range nor
        // negative, so neither badge check claims it.
        return milliGap in 1 until HOUR_MS * 3 - 1
    }

    /**
     * 시작 시각의 초, 밀리초를 버리고 현재 시각과의 차이를 milliSeconds로 리턴
     */
    private fun getMilliGapWithCurrentTime(liveStartDate: Date, currentDate: Date = Date()): Long {
        val cal = Calendar.getInstance()
        cal.timeInMillis = liveStartDate.time
        // Zeroing seconds and milliseconds makes a 14:30:45 start measured from 14:00:00 give
        // exactly 1,800,000 ms.
        cal.set(Calendar.SECOND, 0)
        cal.set(Calendar.MILLISECOND, 0)

        return cal.timeInMillis - currentDate.time
    }

    fun getLiveStartTime(
        startDateString: String?,
        currentDate: Date = Date(),
    ): String {
        if (startDateString.isNullOrBlank()) {
            return ""
        }
        val liveStartDateObject =
            getDateFromString(startDateString)

        val milliGap = getMilliGapWithCurrentTime(
            liveStartDateObject,
            currentDate,
        )
        // Compares calendar dates, so a start at 00:10 tomorrow seen at 23:50 today is one day
        // away even though only 20 minutes remain.
        val dayGap = dayGap(liveStartDateObject.time, currentDate.time)
        return when {
            // A start on a later day shows its date and time instead of a countdown.
            dayGap > 0 -> {
                return getMdahhmm(liveStartDateObject)
            }
            dayGap == 0L -> {
                // 남은 시간을 00:00:00 형식으로 표시
                val second = milliGap.millisToSeconds()
                // Hours wrap at 24 and minutes and seconds at 60, so each field stays within two
                // digits.
                val hour = milliGap.millisToHours() % HOUR
                val minute = milliGap.millisToMinutes() % MINUTE
                // Third countdown field: the leftover seconds within the current minute.
                val millisecond = second % MINUTE
                val hms = "%02d:%02d:%02d".format(
                    hour,
                    minute,
                    millisecond,
                )
                // Once the truncated start is behind now, the countdown is blanked. An earlier
                // start day also returns an empty string below.
                return if (second >= 0) hms else ""
            }
            else -> {
                return ""
            }
        }
    }

    fun getLiveStartTimeCharSequence(
        startDateString: String?,
    ): CharSequence {
        val liveStandByString = getLiveStartTime(startDateString)

        var charSequence: CharSequence = liveStandByString

        if (startDateString.isNullOrBlank()) {
            return charSequence
        }

        // This gap reads the clock again, separately from the one getLiveStartTime used.
        val milliGap = getMilliGapWithCurrentTime(
            getDateFromString(startDateString),
        )

        if (isIn10Minutes(milliGap)) {
            // 10분전 라이브 대기 문구를 색상으로 강조 표시
            SpannableStringBuilder(charSequence).appendColoredSpan(
                R.color.i7,
                0, liveStandByString.length,
            )?.let {
                // If appendColoredSpan returns null, the uncolored string is returned unchanged.
                charSequence = it
            }
        }

        return charSequence
    }

    fun getLiveStandbyMessage(
        context: Context,
        startDateString: String?,
        currentDate: Date = Date(),
    ): String {
        if (startDateString.isNullOrBlank()) {
            return ""
        }

        val liveStartDateObject =
            getDateFromString(startDateString)

        val milliGap = getMilliGapWithCurrentTime(
            liveStartDateObject,
            currentDate,
        )
        val dayGap = dayGap(liveStartDateObject.time, currentDate.time)

        return when {
            // A later day, a same-day start still ahead, and everything else (started, or an
            // earlier day) each map to their own resource message.
            dayGap > 0 -> {
                return context.getString(R.string.s9)
            }
            dayGap == 0L -> {
                // A gap of exactly 0 takes the same message as an already started live.
                if (milliGap > 0) {
                    context.getString(R.string.Y4)
                } else {
                    context.getString(R.string.Z4)
                }
            }
            else -> context.getString(R.string.Z4)
        }
    }

    /**
     * StandBy (대기)
     */
    fun getLiveStandbyMessageCharSequence(
        context: Context,
        startDateString: String?,
    ): CharSequence {
        val liveStandByString = getLiveStandbyMessage(context, startDateString)

        var charSequence: CharSequence = liveStandByString

        if (startDateString.isNullOrBlank()) {
            return charSequence
        }

        val milliGap = getMilliGapWithCurrentTime(
            getDateFromString(startDateString),
        )

        if (isIn10Minutes(milliGap)) {
            // 10분전 라이브 대기 문구를 색상으로 강조 표시
            SpannableStringBuilder(charSequence).appendColoredSpan(
                R.color.i7,
                0, liveStandByString.length,
            )?.let {
                // As above, a null result from appendColoredSpan leaves the plain message.
                charSequence = it
            }
        }

        return charSequence
    }

    /**
     * 두 시각(milliSeconds)의 날짜 차이를 day 단위로 리턴
     */
    fun dayGap(timeA: Long, timeB: Long): Long {
        val calA = Calendar.getInstance()
        calA.timeInMillis = timeA
        // Both times are moved to local midnight, so only their dates are compared.
        calA[Calendar.HOUR_OF_DAY] = 0
        calA[Calendar.MINUTE] = 0
        calA[Calendar.SECOND] = 0
        calA[Calendar.MILLISECOND] = 0
        val a = calA.timeInMillis

        val calB = Calendar.getInstance()
        calB.timeInMillis = timeB
        calB[Calendar.HOUR_OF_DAY] = 0
        calB[Calendar.MINUTE] = 0
        calB[Calendar.SECOND] = 0
        calB[Calendar.MILLISECOND] = 0
        val b = calB.timeInMillis

        // For example, midnights three days apart give 259,200,000 / 3,600,000 = 72 and 72 / 24 =
        // 3. If timeA's date is earlier, the result is negative, and integer division truncates
        // toward zero.
        return (a - b) / HOUR_MS / HOUR
    }

    fun getDateFromString(
        dateString: String,
        pattern: String = "yyyy-MM-dd'T'HH:mm:ss",
    ): Date {
        return try {
            // The default pattern has no milliseconds or zone, so the text is read in the device's
            // default time zone. A null parse result also becomes Date(0).
            SimpleDateFormat(pattern, Locale.getDefault()).parse(dateString) ?: Date(0)
        } catch (throwable: Throwable) {
            ShoppingLiveViewerLogger.eWithNelo(
                TAG,
                "getDateFromString > dateString:$dateString > pattern:$pattern > message:${throwable.message}}",
                throwable,
            )
            // Callers never get null. A failed parse becomes the epoch, which every gap check
            // above treats as already past.
            Date(0)
        }
    }

    fun getStringFromDate(date: Date, pattern: String): String {
        return try {
            // An invalid pattern throws here and is caught, so the result is logged and an empty
            // string is returned.
            SimpleDateFormat(pattern, Locale.getDefault()).format(date)
        } catch (throwable: Throwable) {
            ShoppingLiveViewerLogger.eWithNelo(
                TAG,
                "getFormattedString > date:$date > pattern:$pattern > message:${throwable.message}}",
                throwable,
            )
            ""
        }
    }
}
