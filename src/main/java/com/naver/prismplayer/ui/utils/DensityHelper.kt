/*
 * Converts dp to pixels, rounding by adding 0.5 before truncating, and gives the screen size; the
 * Context overloads delegate to the ui.util helpers.
 */
package com.naver.prismplayer.ui.utils

import android.content.Context
import android.graphics.Point
import android.util.DisplayMetrics
import com.naver.prismplayer.ui.util.dpToPixels
import com.naver.prismplayer.ui.util.getDeviceScreenSize

/**
 * dp to pixel conversions (rounded to the nearest pixel) and the screen size, for the player's
 * views.
 */
/** These dp in pixels of [context]'s display. */
fun Int.dpToPx(context: Context): Int = DensityHelper.dpToPx(this, context)

object DensityHelper {

    @JvmStatic
    fun dpToPx(metrics: DisplayMetrics, dp: Float): Int = (dp * metrics.density + 0.5f).toInt()

    @JvmStatic
    fun dpToPx(dp: Int, context: Context): Int = dpToPixels(dp, context)

    // E.g. 10 dp at density 2.625 gives 26.25 + 0.5 = 26.75, truncated to 26; at density 2.65 it
    // gives 27.
    @JvmStatic
    fun dpToPx(dp: Int, density: Float): Int = (dp * density + 0.5f).toInt()

    /** [dp] in pixels, unrounded. */
    @JvmStatic
    fun dp(metrics: DisplayMetrics, dp: Float): Float = dp * metrics.density

    /** The device's full screen size in pixels. */
    @JvmStatic
    fun getScreenSize(context: Context): Point = getDeviceScreenSize(context)
}
