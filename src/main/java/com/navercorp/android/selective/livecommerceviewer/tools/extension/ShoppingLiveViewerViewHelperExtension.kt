/*
 * Each helper is a single call through to the View, the Context or its resources.
 * isLandscapeMobile combines isLandscape with isTablet.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.extension

import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.annotation.StringRes

/**
 * Small view and context helpers of the viewer.
 */

/** Whether the point (in this view's coordinates) lies inside the view. */
internal fun View.isInbound(x: Int, y: Int): Boolean {
    val rect = Rect()
    // getDrawingRect includes the scroll offset. Rect.contains excludes the right and bottom
    // edges, so for an unscrolled view 100 px wide, x = 100 is outside.
    getDrawingRect(rect)
    return rect.contains(x, y)
}

internal fun View.setVisible(isVisible: Boolean) {
    // GONE rather than INVISIBLE, so a hidden view takes no layout space.
    visibility = if (isVisible) View.VISIBLE else View.GONE
}

internal fun View.getString2(@StringRes resId: Int): String = context.getString(resId)

/**
 * Returns pixels converted from the dimension resource, as a Float that is not rounded.
 */
internal fun Context.getDimension(@DimenRes resId: Int): Float = resources.getDimension(resId)

/** A large screen (smallest width 600dp and more). */
internal fun Context.isTablet(): Boolean =
    (resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE

/** Landscape on a phone-sized screen (not a tablet). */
internal fun Context.isLandscapeMobile(): Boolean = isLandscape() && !isTablet()
