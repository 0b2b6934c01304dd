/*
 * Provides number helpers for Int, nullable Int and Float: dp-to-pixel conversion, null-to-zero
 * defaults, grouped formatting, range checks and percentages.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.extension

import android.content.res.Resources
import kotlin.math.abs
import kotlin.math.log10

/**
 * dp to px
 */
fun Int.dpToPx(): Int = (this * Resources.getSystem().displayMetrics.density).toInt()

/**
 * dp to px
 */
internal fun Float.dpToPx(): Int = (this * Resources.getSystem().displayMetrics.density).toInt()

internal fun Int?.getOrDefault(): Int {
    return this ?: 0
}
internal fun Int?.isNullOrZero(): Boolean {
    return this == null || this == 0
}

internal fun Int?.isNotNullAndNotZero(): Boolean {
    return this.isNullOrZero().not()
}

internal fun Int?.toDouble(): Double{
    return this?.toDouble() ?: 0.0
}

internal inline fun Int?.toNumberFormat(): String {
    val targetValue = this ?: 0
    // Groups digits according to the default locale; for example, 1234567 becomes 1,234,567 with
    // comma grouping, and null prints 0.
    val number = String.format("%,d", targetValue)

    return number
}

// 좋아요 수가 1~20 사이인지 확인한다.
internal fun Int.isValidRequestLikeCount(): Boolean {
    return this in 1..20
}

internal fun Int?.getPercentage(base: Int): Float {
    this ?: return 0f
    val number = this.toFloat()
    val baseNumber = base.toFloat()
    // Uses float division; for example, 25 of base 200 gives 12.5, base 0 gives Infinity, and 0 of
    // base 0 gives NaN.
    return number / baseNumber * 100
}

/**
 * Digit count is floor(log10|n|)+1, so 9 gives 1 (true), -5 gives true and 10 gives 2 (false); 0
 * is checked first because log10(0) is negative infinity.
 */
internal fun Int.isOneDigit(): Boolean = this == 0 || log10(abs(this.toDouble())).toInt() + 1 < 2


internal fun Int.positive(): Int {
    return if (this < 0) 0 else this
}
