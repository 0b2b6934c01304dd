/*
 * One flag in an object, so it lasts for the process and starts false on each launch. Every setter
 * goes through setVisibleAlarmToolTipAppLaunchOnce.
 */
package com.navercorp.android.selective.livecommerceviewer.tools

/**
 * The alarm tool tip is shown once per app launch: this remembers, for the process, whether it has
 * been shown.
 */
internal object ShoppingLiveViewerAlarmTooltipOnceVisibleChecker {

    var isVisibleAlarmToolTipAppLaunchOnce: Boolean = false
        private set

    fun isVisibleOnce(): Boolean = isVisibleAlarmToolTipAppLaunchOnce

    fun setVisibleAlarmToolTipAppLaunchOnce(visible: Boolean) {
        isVisibleAlarmToolTipAppLaunchOnce = visible
    }

    /** The alarm tool tip was shown (or, back from the PIP window of [liveId], already had been). */
    fun markVisible(liveId: Long) {
        setVisibleAlarmToolTipAppLaunchOnce(true)
    }

    /**
     * Unlike the liveId overload, this one can set the flag back to false.
     */
    fun markVisible(visible: Boolean) {
        setVisibleAlarmToolTipAppLaunchOnce(visible)
    }
}
