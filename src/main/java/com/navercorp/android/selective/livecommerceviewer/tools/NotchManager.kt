/*
 * Records the view's top display-cutout inset so callers can ask whether the device has a notch.
 */
package com.navercorp.android.selective.livecommerceviewer.tools

import android.os.Build
import android.view.View

import androidx.annotation.RequiresApi

object NotchManager {

    private var notchHeight: Int = 0

    @RequiresApi(Build.VERSION_CODES.P)
    private fun updateNotchHeight(view: View) {
        notchHeight = view.rootWindowInsets?.displayCutout?.safeInsetTop ?: 0
    }

    fun init(decorView: View?) {
        if (!AndroidVersion.isPieOrHigher()) return
        // Posting delays the read until the view is laid out; until then, or below Pie,
        // isNotchDevice() returns false.
        decorView?.post { updateNotchHeight(decorView) }
    }

    fun isNotchDevice(): Boolean = notchHeight != 0
}
