/*
 * Holds the parsed short-clip response and answers the viewer's questions about it: whether to
 * poll, whether to set up the player, whether to show a banner and which products to list. Every
 * constructor parameter has a default, so Gson can fill only the keys the server sends while the
 * rest stay null, 0 or false. It implements the shared product-display and lounge interfaces, so
 * common product-strip and lounge code reads a short clip through the same methods as other
 * content. The banner getters delegate to the nested banner, and the product getters pick one of
 * the two product lists.
 */
package com.navercorp.android.selective.livecommerceviewer.data.shortclip.model

import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.ShoppingLiveProductResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.shortform.IShoppingLiveViewerProductStatus
import com.navercorp.android.selective.livecommerceviewer.data.common.model.shortform.IShoppingLiveViewerProductDisplay
import com.navercorp.android.selective.livecommerceviewer.data.common.model.shortform.IShoppingLiveViewerProductItemDisplay
import com.navercorp.android.selective.livecommerceviewer.data.shortclip.model.rewards.ShortClipUserActionType
import com.navercorp.android.selective.livecommerceviewer.ui.common.lounge.IShoppingLiveViewerLoungeInfoResult

/**
 * The short-clip API's answer (v1/shortclip/{id}): the clip, its status, its channel, its video,
 * its products and banner, its notices, its polling intervals and the state of its rewards events.
 */
data class ShoppingLiveViewerShortClipResult(
    val shortclipId: Long = 0L,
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
    val products: List<ShoppingLiveProductResult>? = null,
    val externalProducts: List<IShoppingLiveViewerProductItemDisplay>? = null,
    val banner: ShoppingLiveViewerShortClipBannerResult? = null,
    val notices: List<ShoppingLiveViewerShortClipNoticeResult>? = null,
    val likeCount: Long? = null,
    val viewCount: Long? = null,
    val pollingInterval: Long? = null,
    val dtPollingInterval: Long? = null,
    val statUniqueId: String? = null,
    val relatedBroadcastId: Long? = null,
    val activeRewardUserActionTypes: List<ShortClipUserActionType>? = null,
    val isAllRewardsEventFinished: Boolean = false,
    val isWatchingRewardsEventFinished: Boolean = false,
    val isProductRewardsEventFinished: Boolean = false,
    /** The clip's channel has a lounge (a community the viewer can join). */
    val lounge: Boolean? = null
) : IShoppingLiveViewerProductDisplay, IShoppingLiveViewerLoungeInfoResult {
    /**
     * Only an explicit true counts; a missing key leaves null, which gives false.
     */
    override fun isLounge(): Boolean = lounge == true

    /** An external viewer shows the service's own products of the clip when it has some. */
    val isShortClipExternalProductExpose: Boolean
        get() = !externalProducts.isNullOrEmpty()

    /** Info (and count) polling runs whenever the server gives an interval, so a status change is seen. */
    val isStartInfoPolling: Boolean
        get() = (pollingInterval ?: 0L) > 0L

    /** Watching time is reported only for an opened clip, at the interval the server gives. */
    val isStartDtPolling: Boolean
        get() = status == ShoppingLiveViewerShortClipStatus.OPENED && (dtPollingInterval ?: 0L) > 0L

    /** The player is set up only for an opened clip that has a video. */
    fun isInitPlayer(): Boolean = status == ShoppingLiveViewerShortClipStatus.OPENED && !vid.isNullOrEmpty()

    /**
     * A banner object counts even when all its fields are null; the getters below then give null
     * texts and an empty URL.
     */
    override fun hasBanner(): Boolean = banner != null

    override fun getBannerTitle(): String? = banner?.title

    override fun getBannerSubTitle(): String? = banner?.subTitle

    override fun getBannerImageUrl(): String? = banner?.image

    /**
     * requestInfo is not read. The URL comes from getUrlByViewerType, which is called on the
     * banner even when it is null, so that extension takes a nullable receiver; a null result
     * becomes an empty string.
     */
    override fun getBannerUrl(requestInfo: ShoppingLiveViewerRequestInfo?): String = banner.getUrlByViewerType().orEmpty()

    /**
     * The more-link opens the same URL as a tap on the banner.
     */
    override fun getBannerMoreUrl(requestInfo: ShoppingLiveViewerRequestInfo?): String = getBannerUrl(requestInfo)

    /** The strip rolls through the clip's products: the service's own when it exposes them, else the store's. */
    override fun getRepresentProductList(): List<IShoppingLiveViewerProductItemDisplay> =
        if (isShortClipExternalProductExpose) externalProducts.orEmpty() else products.orEmpty()

    /**
     * Counts only the list shown: with 3 external and 5 store products it gives 3; with a null or
     * empty external list it falls back to the store list and gives 5.
     */
    override fun getProductCount(): Int = getRepresentProductList().size

    /**
     * The status enum itself implements IShoppingLiveViewerProductStatus, so it is returned as is,
     * or null when the server sent none.
     */
    override fun getProductStatus(): IShoppingLiveViewerProductStatus? = status

    /**
     * Checks only the store products, not the external ones; productType must equal "PLACE"
     * exactly, and a null list gives false.
     */
    override fun hasPlaceProduct(): Boolean = products?.any { it.productType == PRODUCT_TYPE_PLACE } == true

    /** The clip's notice of the given type, or null when it has none. */
    fun getNoticeResult(type: ShoppingLiveViewerShortClipNoticeType): ShoppingLiveViewerShortClipNoticeResult? =
        notices?.firstOrNull { it.noticeType == type }

    companion object {
        private const val PRODUCT_TYPE_PLACE = "PLACE"
    }
}
