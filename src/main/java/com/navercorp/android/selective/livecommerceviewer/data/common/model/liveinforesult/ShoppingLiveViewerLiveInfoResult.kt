/*
 * Carries one broadcast's live-info answer and adapts it to the product-strip and lounge
 * interfaces the viewer's screens read. Those interfaces see only displayProductList, which picks
 * externalProducts or shoppingProducts from the SDK configuration at each read, so the count, the
 * rolled list and the listed products always agree. Banner calls go to broadcastBanner through its
 * extensions. updateStatusOnEmergency returns a copy instead of changing this result, so the data
 * stays immutable.
 */
package com.navercorp.android.selective.livecommerceviewer.data.common.model.liveinforesult

import android.content.Context
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieTask
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveStatus
import com.navercorp.android.selective.livecommerceviewer.tools.extension.getSpecialLikeLottieTask
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.ShoppingLiveProductResult
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.shortform.IShoppingLiveViewerProductDisplay
import com.navercorp.android.selective.livecommerceviewer.data.common.model.shortform.IShoppingLiveViewerProductItemDisplay
import com.navercorp.android.selective.livecommerceviewer.data.common.model.shortform.IShoppingLiveViewerProductStatus
import com.navercorp.android.selective.livecommerceviewer.data.live.model.ShoppingLiveLiveBannerResult
import com.navercorp.android.selective.livecommerceviewer.data.live.model.getUrlByViewerType
import com.navercorp.android.selective.livecommerceviewer.data.live.model.isValidBanner
import com.navercorp.android.selective.livecommerceviewer.ui.common.lounge.IShoppingLiveViewerLoungeInfoResult

/**
 * The live-info API's answer for one broadcast (v1/broadcast/{id}): what it is, its status, its
 * channel, its standby image and video, its products, and the polling interval of its watching
 * time. playback is the play info as the API hands it over (a JSON string the player reads).
 */
data class ShoppingLiveViewerLiveInfoResult(
    val id: Long = 0L,
    val broadcastId: Long = 0L,
    val title: String? = null,
    val status: ShoppingLiveStatus? = null,
    val channelId: Long? = null,
    val channelName: String? = null,
    val nickname: String? = null,
    val profileUrl: String? = null,
    val standByImage: String? = null,
    val standByVid: String? = null,
    val expectedStartDate: String? = null,
    val broadcastGroupId: Long? = null,
    val playback: String? = null,
    val dtPollingIntervalInMillis: Long? = null,
    val statUniqueId: String? = null,
    val broadcasterEndUrl: String? = null,
    /** the replay's page, shared as the replay's address */
    val broadcastReplayEndUrl: String? = null,
    val isSmartStore: Boolean? = null,
    val redirectUrl: String? = null,
    val shoppingProducts: List<ShoppingLiveProductResult>? = null,
    val externalProducts: List<IShoppingLiveViewerProductItemDisplay>? = null,
    val likeCount: Long? = null,
    val viewerCount: Long? = null,
    val broadcastBanner: ShoppingLiveLiveBannerResult? = null,
    val likeLottieUrls: List<String>? = null,
    /** The broadcast's channel has a lounge (a community the viewer can join). */
    val lounge: Boolean? = null
) : IShoppingLiveViewerProductDisplay, IShoppingLiveViewerLoungeInfoResult {
    /**
     * A null lounge counts as no lounge.
     */
    override fun isLounge(): Boolean = lounge == true

    /**
     * True only for the BLIND status; a null status is not blind.
     */
    val isLiveBlind: Boolean
        get() = status == ShoppingLiveStatus.BLIND

    /**
     * A result that reports no status (the server's emergency answer) keeps the status the viewer
     * already had, so the screen does not fall back to "unknown" in the middle of a live.
     */
    fun updateStatusOnEmergency(previousStatus: ShoppingLiveStatus?): ShoppingLiveViewerLiveInfoResult =
        if ((status == null || status == ShoppingLiveStatus.NONE) && previousStatus != null) copy(status = previousStatus) else this

    /** The broadcast belongs to the group of lives with the given id. */
    /** The broadcast's own like animations (null when it has none). */
    fun getLikeLottieTaskList(context: Context?): List<LottieTask<LottieComposition>>? =
        likeLottieUrls?.takeIf { it.isNotEmpty() }?.let { context.getSpecialLikeLottieTask(it) }

    /** The channel that owns the broadcast. */
    val broadcastOwnerId: Long?
        get() = channelId

    /**
     * A null groupId never matches, even when broadcastGroupId is also null; e.g. groupId 7
     * matches only a broadcastGroupId of 7.
     */
    fun isSameGroupLiveId(groupId: Long?): Boolean = groupId != null && broadcastGroupId == groupId

    /** An external viewer of the given product type shows the service's products when the broadcast has some. */
    fun isExternalProductExpose(type: String): Boolean = !externalProducts.isNullOrEmpty()

    /** Only the service's products, none of the store's. */
    val isExternalProductOnlyExpose: Boolean
        get() = !externalProducts.isNullOrEmpty() && shoppingProducts.isNullOrEmpty()

    /** The products the viewer lists: the service's own when the SDK exposes them, else the store's. */
    val displayProductList: List<IShoppingLiveViewerProductItemDisplay>
        get() = if (ShoppingLiveViewerSdkConfigsManager.isSolutionExternalProductExpose()) {
            // orEmpty turns a missing list into an empty one, so callers never receive null.
            externalProducts.orEmpty()
        } else {
            // The store's list, also empty when the answer has none; the choice is read from the
            // SDK config on every access, not cached.
            shoppingProducts.orEmpty()
        }

    /**
     * The isValidBanner extension takes the nullable banner directly, so no null check is made
     * here.
     */
    override fun hasBanner(): Boolean = broadcastBanner.isValidBanner

    /**
     * Title, subtitle and image are null when there is no banner.
     */
    override fun getBannerTitle(): String? = broadcastBanner?.title

    override fun getBannerSubTitle(): String? = broadcastBanner?.subTitle

    override fun getBannerImageUrl(): String? = broadcastBanner?.image

    /**
     * The address comes from the banner's getUrlByViewerType extension, and orEmpty gives an empty
     * string when that yields null.
     */
    override fun getBannerUrl(requestInfo: ShoppingLiveViewerRequestInfo?): String =
        broadcastBanner.getUrlByViewerType().orEmpty()

    /**
     * The more link opens the same address as the banner itself.
     */
    override fun getBannerMoreUrl(requestInfo: ShoppingLiveViewerRequestInfo?): String = getBannerUrl(requestInfo)

    /** The strip rolls through every listed product. */
    override fun getRepresentProductList(): List<IShoppingLiveViewerProductItemDisplay> = displayProductList

    /**
     * Counts displayProductList, so it follows the same SDK switch as the listed products.
     */
    override fun getProductCount(): Int = displayProductList.size

    /**
     * The broadcast's status serves as the product status, which the store products' flags read to
     * tell whether the live is on air.
     */
    override fun getProductStatus(): IShoppingLiveViewerProductStatus? = status
}
