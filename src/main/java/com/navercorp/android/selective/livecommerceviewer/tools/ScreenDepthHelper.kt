/*
 * Holds counters that init() resets to zero and screenOut() decrements by one.
 */
package com.navercorp.android.selective.livecommerceviewer.tools

import kotlin.jvm.JvmStatic

object ScreenDepthHelper {

    private var depthCount = 0
    var maxDepthCount = 0

    @JvmStatic
    fun screenOut() {
        depthCount--
    }

    fun init() {
        depthCount = 0
        maxDepthCount = 0
    }
}
