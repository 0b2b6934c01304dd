/*
 * Lists the playback resolution choices a viewer can pick. Each constant carries a display title
 * taken from a string resource and a Dolby Vision flag. Each constant also overrides sendAceEvent
 * to report its choice through ShoppingLiveViewerAceClient.sendAceEventByViewerType. That call
 * gets a live event set and, for the non-Dolby constants, replay and short-clip events as well.
 * Titles are looked up once, when the enum class is first initialized, so ResourceUtils must be
 * able to return strings by then.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel

import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveViewerAceClient
import com.navercorp.android.selective.livecommerceviewer.tools.ace.ShoppingLiveViewerAceEvent
import com.navercorp.android.selective.livecommerceviewer.tools.ace.ShoppingLiveViewerLiveAceEventSet
import com.navercorp.android.selective.livecommerceviewer.tools.utils.ResourceUtils

/**
 * isDolbyVision defaults to false, so only the two constants that pass true are Dolby entries. The
 * title alone cannot tell entries apart, because AUTO_DOLBY uses the same string resource as AUTO,
 * and RESOLUTION_1080P_DOLBY the same one as RESOLUTION_1080P.
 */
enum class ShoppingLiveViewerResolution(val title: String, val isDolbyVision: Boolean = false) {
    AUTO_DOLBY(
        title = ResourceUtils.getString(R.string.x4),
        isDolbyVision = true,
    ) {
        // Dolby constants pass only the live event set, so the replay and short-clip arguments
        // fall back to whatever defaults sendAceEventByViewerType declares.
        override fun sendAceEvent() {
            ShoppingLiveViewerAceClient.sendAceEventByViewerType(
                liveAceEventSet = ShoppingLiveViewerLiveAceEventSet.LIVE_RESOLUTION_AUTO_DOLBY,
            )
        }
    },

    RESOLUTION_1080P_DOLBY(
        title = ResourceUtils.getString(R.string.H2),
        isDolbyVision = true,
    ) {
        override fun sendAceEvent() {
            ShoppingLiveViewerAceClient.sendAceEventByViewerType(
                liveAceEventSet = ShoppingLiveViewerLiveAceEventSet.LIVE_RESOLUTION_1080P_DOLBY,
            )
        }
    },

    AUTO(
        title = ResourceUtils.getString(R.string.x4),
    ) {
        // Non-Dolby constants name an event for every viewer type: the live event set plus
        // separate replay and short-clip events for this resolution.
        override fun sendAceEvent() {
            ShoppingLiveViewerAceClient.sendAceEventByViewerType(
                liveAceEventSet = ShoppingLiveViewerLiveAceEventSet.LIVE_RESOLUTION_AUTO,
                replayAceEvent = ShoppingLiveViewerAceEvent.LIVE_LIVE_REPLAY_RESOLUTION_AUTO,
                shortClipAceEvent = ShoppingLiveViewerAceEvent.LIVE_SHORT_CLIP_RESOLUTION_AUTO,
            )
        }
    },

    RESOLUTION_1080P(
        title = ResourceUtils.getString(R.string.H2),
    ) {
        override fun sendAceEvent() {
            ShoppingLiveViewerAceClient.sendAceEventByViewerType(
                liveAceEventSet = ShoppingLiveViewerLiveAceEventSet.LIVE_RESOLUTION_1080P,
                replayAceEvent = ShoppingLiveViewerAceEvent.LIVE_LIVE_REPLAY_RESOLUTION_1080P,
                shortClipAceEvent = ShoppingLiveViewerAceEvent.LIVE_SHORT_CLIP_RESOLUTION_1080P,
            )
        }
    },

    RESOLUTION_720P(
        title = ResourceUtils.getString(R.string.K2),
    ) {
        override fun sendAceEvent() {
            ShoppingLiveViewerAceClient.sendAceEventByViewerType(
                liveAceEventSet = ShoppingLiveViewerLiveAceEventSet.LIVE_RESOLUTION_720P,
                replayAceEvent = ShoppingLiveViewerAceEvent.LIVE_LIVE_REPLAY_RESOLUTION_720P,
                shortClipAceEvent = ShoppingLiveViewerAceEvent.LIVE_SHORT_CLIP_RESOLUTION_720P,
            )
        }
    },

    RESOLUTION_480P(
        title = ResourceUtils.getString(R.string.J2),
    ) {
        override fun sendAceEvent() {
            ShoppingLiveViewerAceClient.sendAceEventByViewerType(
                liveAceEventSet = ShoppingLiveViewerLiveAceEventSet.LIVE_RESOLUTION_480P,
                replayAceEvent = ShoppingLiveViewerAceEvent.LIVE_LIVE_REPLAY_RESOLUTION_480P,
                shortClipAceEvent = ShoppingLiveViewerAceEvent.LIVE_SHORT_CLIP_RESOLUTION_480P,
            )
        }
    },

    RESOLUTION_360P(
        title = ResourceUtils.getString(R.string.I2),
    ) {
        override fun sendAceEvent() {
            ShoppingLiveViewerAceClient.sendAceEventByViewerType(
                liveAceEventSet = ShoppingLiveViewerLiveAceEventSet.LIVE_RESOLUTION_360P,
                replayAceEvent = ShoppingLiveViewerAceEvent.LIVE_LIVE_REPLAY_RESOLUTION_360P,
                shortClipAceEvent = ShoppingLiveViewerAceEvent.LIVE_SHORT_CLIP_RESOLUTION_360P,
            )
        }
    },

    /**
     * This semicolon ends the constant list; Kotlin requires it before the abstract member below.
     */
    ;

    /**
     * Abstract, so every constant must supply its own override, and a new constant without one
     * will not compile.
     */
    abstract fun sendAceEvent()
}
