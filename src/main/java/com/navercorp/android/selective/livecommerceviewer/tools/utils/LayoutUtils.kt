/*
 * Gives pixel sizes and size classes for layouts, read from the system display metrics or from the
 * SDK's application resources. When the SDK has no application context yet, it falls back to the
 * system resources. Every call reads the current values, and nothing is cached.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.utils

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Rect
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkManager

/**
 * Screen and window sizes in pixels, for the viewer's layouts.
 */
object LayoutUtils {
    /** 600dp: the width from which a window counts as medium (tablet-like). */
    private const val MEDIUM_WINDOW_WIDTH_DP = 600
    /** WXGA is 1280 x 800 pixels. */
    private const val WXGA_LONG_SIDE_PX = 1280

    /**
     * Read again on each access, so a rotation or display change shows up in the next call.
     */
    private val displayMetrics
        get() = Resources.getSystem().displayMetrics

    fun getScreenWidth(): Int = displayMetrics.widthPixels

    /** The screen height including the status bar. */
    fun getScreenHeightWithStatusBar(): Int = displayMetrics.heightPixels + getStatusBarHeight()

    /**
     * Looks up the platform's status bar dimen by name. getIdentifier returns 0 when the resource
     * is missing, and the height is then 0.
     */
    fun getStatusBarHeight(): Int {
        val resources = ShoppingLiveViewerSdkManager.applicationContext?.resources ?: Resources.getSystem()
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }

    /** Height of the activity's visible window, or of the screen when the context is no activity. */
    fun getCurrentActivityHeight(context: Context?): Int {
        // A null context or one that is not an Activity has no window to measure, so the full
        // display height is used.
        val activity = context as? Activity ?: return displayMetrics.heightPixels
        val rect = Rect()
        activity.window?.decorView?.getWindowVisibleDisplayFrame(rect)
        // Before the decor view is laid out the visible frame is empty (height 0), so the display
        // height stands in.
        return if (rect.height() > 0) rect.height() else displayMetrics.heightPixels
    }

    fun isMediumWindowWidth(context: Context): Boolean =
        context.resources.configuration.screenWidthDp >= MEDIUM_WINDOW_WIDTH_DP

    /**
     * Compares the longer side, so orientation does not matter: 1080 x 2400 gives 2400 > 1280,
     * which is true; 800 x 1280 gives 1280, which is not greater, so false.
     */
    fun isOverWXGA(): Boolean = maxOf(displayMetrics.widthPixels, displayMetrics.heightPixels) > WXGA_LONG_SIDE_PX

    fun isTablet(): Boolean {
        val configuration = (ShoppingLiveViewerSdkManager.applicationContext?.resources ?: Resources.getSystem()).configuration
        // Masks the size bits out of screenLayout; both LARGE and XLARGE compare as at least LARGE
        // and count as a tablet.
        return (configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }
}
