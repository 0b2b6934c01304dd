package com.navercorp.android.selective.livecommerceviewer.data.shortclip.model

import com.navercorp.android.selective.livecommerceviewer.data.shortclip.model.rewards.ShortClipUserActionType

/**
 * GET v1/shortclip/{id}: a short clip with its status, video, channel, products and banner,
 * notices, counts, the polling intervals the server asks for, and its reward events.
 */
data class ShoppingLiveViewerShortClipResult(
    val shortclipId: Long? = null,
    val title: String? = null,
    val description: String? = null,
    val status: ShoppingLiveViewerShortClipStatus? = null,
    val vid: String? = null,
    val standByImageUrl: String? = null,
    val teaser: String? = null,
    val hotDeal: Boolean? = null,
    val channelId: Long? = null,
    val channelName: String? = null,
    val channelImageUrl: String? = null,
    val channelLinkUrl: String? = null,
    val smartStore: Boolean? = null,
    val products: List<ShoppingLiveViewerShortClipProductResult>? = null,
    val externalProducts: List<ShoppingLiveViewerShortClipProductResult>? = null,
    val isShortClipExternalProductExpose: Boolean = false,
    val banner: ShoppingLiveViewerShortClipBannerResult? = null,
    val notices: List<ShoppingLiveViewerShortClipNoticeResult>? = null,
    val likeCount: Long? = null,
    val viewCount: Long? = null,
    val relatedBroadcastId: Long? = null,
    val pollingInterval: Long? = null,
    val dtPollingInterval: Long? = null,
    val statUniqueId: String? = null,
    val activeRewardUserActionTypes: List<ShortClipUserActionType>? = null,
    val isAllRewardsEventFinished: Boolean = false,
    val isWatchingRewardsEventFinished: Boolean = false,
    val isProductRewardsEventFinished: Boolean = false,
) {
    /** Info (and count) polling runs whenever the server gives an interval, so a status change is seen. */
    val isStartInfoPolling: Boolean
        get() = (pollingInterval ?: 0L) > 0L

    /** Watching time is reported only for an opened clip, at the interval the server gives. */
    val isStartDtPolling: Boolean
        get() = status == ShoppingLiveViewerShortClipStatus.OPENED && (dtPollingInterval ?: 0L) > 0L

    val productCount: Int
        get() = products?.size ?: 0

    /** The player is set up only for an opened clip that has a video. */
    fun isInitPlayer(): Boolean = status == ShoppingLiveViewerShortClipStatus.OPENED && !vid.isNullOrEmpty()

    fun hasBanner(): Boolean = banner != null

    fun hasPlaceProduct(): Boolean = products?.any { it.isPlace() } == true

    /** The clip's notice of the given type, or null when it has none. */
    fun getNoticeResult(type: ShoppingLiveViewerShortClipNoticeType): ShoppingLiveViewerShortClipNoticeResult? =
        notices?.firstOrNull { it.noticeType == type }
}
