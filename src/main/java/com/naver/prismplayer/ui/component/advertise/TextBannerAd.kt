/*
 * Holds a text banner ad's content and the state the UI keeps for it: the UiProperty fields start
 * as enabled, not loaded and NONE, while ad and timer are plain fields filled in once an ad
 * arrives.
 */
package com.naver.prismplayer.ui.component.advertise

import com.naver.prismplayer.ui.UiProperty

/**
 * A text banner ad shown over the video: its [title], where a tap on it leads ([clickThroughUrl]),
 * the beacon of a tap ([clickTrackingUrl]) and the beacons of its other events ([trackingEvents]).
 */
data class TextBannerAd(
    val title: String,
    val clickThroughUrl: String? = null,
    val clickTrackingUrl: String? = null,
    val trackingEvents: List<TrackingEvent> = emptyList()
) {
    /** A beacon [url] sent when [event] happens ("creativeView" when shown, "close" when closed). */
    data class TrackingEvent(val event: String, val url: String)
}

/**
 * The text banner ad of a player's UI: the [ad] given by the ad service, whether it is [loaded] and
 * [enabled], how it stands ([foldState]) and the [timer] of how long it has been shown.
 */
class TextBannerAdState {
    /**
     * Null until an ad is given.
     */
    var ad: TextBannerAd? = null

    val enabled: UiProperty<Boolean> = UiProperty(true)

    val loaded: UiProperty<Boolean> = UiProperty(false)

    /**
     * Starts at NONE, before the panel has ever been shown.
     */
    val foldState: UiProperty<AdFoldState> = UiProperty(AdFoldState.NONE)

    var timer: AdDisplayTimer? = null
}
