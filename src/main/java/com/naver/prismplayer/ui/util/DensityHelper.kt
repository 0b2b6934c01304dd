package com.naver.prismplayer.ui.util

import android.content.Context
import android.graphics.Point
import android.util.DisplayMetrics
import android.view.WindowManager
import kotlin.math.sqrt

/**
 * Screens with a diagonal below this many inches count as small.
 */
private const val CARDBOARD_MAX_SCREEN_INCH = 7.1f

/**
 * Determine whether the device is a tablet or handset based on its screen size.
 */
fun isSmallScreen(context: Context): Boolean {
    return getScreenDiagonalInches(context) < CARDBOARD_MAX_SCREEN_INCH
}

fun dpToPixelsF(dp: Float, context: Context): Float {
    // Cached entries are keyed by dp alone, so a hit skips reading this context's density.
    DimensionCache[dp]?.let { return it.toFloat() }
    val displayMetrics = context.resources.displayMetrics
    // The +0.5 makes a later toInt() round to nearest: 10dp at density 2.625 gives 26.75, which
    // truncates to 27.
    val value = (dp * displayMetrics.density + 0.5f)
    DimensionCache.put(dp, value)
    return value
}

fun dpToPixels(dp: Int, context: Context): Int = dpToPixelsF(dp.toFloat(), context).toInt()

fun DisplayMetrics.dpToPx(dp: Float) = (dp * density + 0.5f).toInt()

/**
 * Estimates a device's diagonal screen size
 */
private fun getScreenDiagonalInches(context: Context): Double {
    // The screen dimensions, in pixels.
    val widthPixels: Int
    val heightPixels: Int

    // The density (DPI) of the screen in x- and y- directions.
    val xDpi: Float
    val yDpi: Float
    val deviceScreenSize = getDeviceScreenSize(context)
    widthPixels = deviceScreenSize.x
    heightPixels = deviceScreenSize.y

    val dm = context.resources.displayMetrics
    xDpi = dm.xdpi
    yDpi = dm.ydpi

    // Find the diagonal size in inches.
    val widthInches = widthPixels / xDpi
    val heightInches = heightPixels / yDpi
    // Pythagoras on physical inches: 1080x1920 px at 420 dpi gives 2.57 and 4.57 inches, about
    // 5.24 diagonal.
    return sqrt((widthInches * widthInches + heightInches * heightInches).toDouble())
}

private var deviceScreenSize: Point? = null

fun getDeviceScreenSize(context: Context): Point {
    deviceScreenSize?.let {
        return it
    }

    val display = Point()
    val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val defaultDisplay = windowManager.defaultDisplay
    // getRealSize counts system decoration areas; getSize is the fallback when it throws.
    try {
        defaultDisplay.getRealSize(display)
    } catch (e: Exception) {
        defaultDisplay.getSize(display)
    }
    return display
}

/**
 * Truncates toward zero: 100px at density 2.625 is 38.09, giving 38.
 */
fun DisplayMetrics.pxToDp(px: Int) = (px / density).toInt()
