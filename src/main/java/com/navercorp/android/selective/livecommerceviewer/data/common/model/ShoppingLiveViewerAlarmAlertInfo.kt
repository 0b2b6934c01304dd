/*
 * Carries the broadcaster details shown in an alarm alert, built from a live info, a coupon config
 * or a short clip result. Each secondary constructor maps its source's fields onto the primary
 * constructor. Each also resizes the profile image to a large square thumbnail and leaves
 * snackBarInfo null.
 */
package com.navercorp.android.selective.livecommerceviewer.data.common.model

import com.navercorp.android.selective.livecommerceviewer.data.common.model.liveinforesult.ShoppingLiveViewerLiveInfoResult
import com.navercorp.android.selective.livecommerceviewer.data.live.model.extraresult.ShoppingLiveViewerCouponConfigResult
import com.navercorp.android.selective.livecommerceviewer.data.shortclip.model.ShoppingLiveViewerShortClipResult
import com.navercorp.android.selective.livecommerceviewer.tools.extension.getResizeUrl
import com.navercorp.android.selective.livecommerceviewer.tools.glide.ThumbnailType

/**
 * The nullable strings default to empty, so they end up null only when a source passes null.
 */
data class ShoppingLiveViewerAlarmAlertInfo(
    val alarmType: ShoppingLiveViewerAlarmType,
    val nickname: String? = "",
    val profileUrl: String? = "",
    val broadcasterEndUrl: String? = "",
    val isSmartStore: Boolean = false,
    val snackBarInfo: ShoppingLiveViewerSnackBarInfo? = null
) {
    constructor(
        alarmType: ShoppingLiveViewerAlarmType,
        liveInfoResult: ShoppingLiveViewerLiveInfoResult
    ) : this(
        alarmType = alarmType,
        nickname = liveInfoResult.nickname,
        profileUrl = liveInfoResult.profileUrl?.getResizeUrl(ThumbnailType.LARGE_SQUARE),
        broadcasterEndUrl = liveInfoResult.broadcasterEndUrl,
        isSmartStore = liveInfoResult.isSmartStore == true,
        snackBarInfo = null
    )

    constructor(
        alarmType: ShoppingLiveViewerAlarmType,
        couponConfig: ShoppingLiveViewerCouponConfigResult
    ) : this(
        alarmType = alarmType,
        nickname = couponConfig.nickname,
        profileUrl = couponConfig.profileUrl?.getResizeUrl(ThumbnailType.LARGE_SQUARE),
        broadcasterEndUrl = couponConfig.broadcasterEndUrl,
        isSmartStore = true,
        snackBarInfo = null
    )
    
    /**
     * Short clips map channel name, image and link onto nickname, profile and end URL, and a null
     * smartStore becomes false.
     */
    constructor(
        alarmType: ShoppingLiveViewerAlarmType,
        shortClipResult: ShoppingLiveViewerShortClipResult
    ) : this(
        alarmType = alarmType,
        nickname = shortClipResult.channelName,
        profileUrl = shortClipResult.channelImageUrl?.getResizeUrl(ThumbnailType.LARGE_SQUARE),
        broadcasterEndUrl = shortClipResult.channelLinkUrl,
        isSmartStore = shortClipResult.smartStore ?: false,
        snackBarInfo = null
    )
}
