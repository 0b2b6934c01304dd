package com.navercorp.android.selective.livecommerceviewer.prismplayer.pip.overlaypip

import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLivePlayerInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo
import com.navercorp.android.selective.livecommerceviewer.prismplayer.ShoppingLiveViewerPlayerType

/**
 * What a viewer page needs to take its playback back from the overlay PIP window
 * (ShoppingLiveViewerOverlayPipBackHelper keeps it while the window is open): the viewer and broadcast, what
 * the window's player plays and which of the page's players it is, whether the sound was off, the VOD
 * thumbnail the window shows, whether the page had already shown its landscape tooltip, and whether its
 * subtitles were on; for a live, whether its rebate tooltip and (this app launch) its alarm tooltip were shown.
 */
data class OverlayPipBackInfo(
    val viewerRequestInfo: ShoppingLiveViewerRequestInfo,
    val liveId: Long,
    val playerInfo: ShoppingLivePlayerInfo? = null,
    val playerType: ShoppingLiveViewerPlayerType = ShoppingLiveViewerPlayerType.DEFAULT_PLAYER,
    val overlayPipMode: Boolean = false,
    val vodImageUrl: String? = null,
    val isLandscapeToolTipVisible: Boolean = false,
    val isSubtitleOn: Boolean = false,
    val isVisibleRebateToolTipEachLiveOnce: Boolean = false,
    val isVisibleAlarmToolTipAppLaunchOnce: Boolean = false,
)
