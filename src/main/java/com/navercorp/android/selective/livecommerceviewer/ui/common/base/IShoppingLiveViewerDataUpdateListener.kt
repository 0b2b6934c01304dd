/*
 * Since no method must be overridden, a listener that forgets one still compiles and simply
 * ignores that change.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.base

import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerUserResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.config.ShoppingLiveInitConfigurationResult

/**
 * Told by the data store of each change of the viewer state common to live, replay and short
 * clip. Every method has an empty default body, so a listener overrides only what it follows.
 */
interface IShoppingLiveViewerDataUpdateListener {
    /**
     * Takes a non-null result, so a cleared configuration or user is never reported through these
     * two.
     */
    fun onUpdateInitConfigurationResult(value: ShoppingLiveInitConfigurationResult) {}

    fun onUpdateUserData(value: ShoppingLiveViewerUserResult) {}

    fun onUpdateIsPageSelected(value: Boolean) {}

    fun onUpdateIsRenderedFirstFrame(value: Boolean) {}

    fun onUpdateIsSwipeGuideVisible(value: Boolean) {}

    fun onUpdateIsOsPip(value: Boolean) {}

    fun onUpdateIsOsPipSuccess(value: Boolean) {}

    fun onUpdateIsOverlayPip(value: Boolean) {}

    fun onUpdateIsLandscape(value: Boolean) {}

    fun onUpdateIsUseSubtitle(value: Boolean) {}

    fun onUpdateIsPlayingInLiveEdge(value: Boolean) {}

    fun onUpdateIsDolby(value: Boolean) {}

    fun onUpdateIsToggled(value: Boolean) {}

    fun onUpdateIsZooming(value: Boolean) {}

    fun onUpdateIsDraggingSeekBar(value: Boolean) {}

    fun onUpdateIsAlarmOn(value: Boolean) {}

    fun onUpdatePlayerDuration(value: Long) {}

    /**
     * The only callback without a value: the stop is reported as an event rather than as a state.
     */
    fun onUpdatePlayerStoppedEvent() {}
}
