package com.navercorp.android.selective.livecommerceviewer.data.shortclip.model

import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.ShoppingLiveProductResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.shortform.IShoppingLiveViewerProductItemDisplay

/**
 * The short-clip API's answer (v1/shortclip/{id}): the clip, its channel, its video, its products,
 * its polling intervals and the state of its rewards events.
 */
data class ShoppingLiveViewerShortClipResult(
    val shortclipId: Long = 0L,
    val title: String? = null,
    val vid: String? = null,
    val standByImageUrl: String? = null,
    val channelId: Long? = null,
    val channelName: String? = null,
    val channelImageUrl: String? = null,
    val channelLinkUrl: String? = null,
    val smartStore: Boolean? = null,
    val products: List<ShoppingLiveProductResult>? = null,
    val externalProducts: List<IShoppingLiveViewerProductItemDisplay>? = null,
    val likeCount: Long? = null,
    val viewCount: Long? = null,
    val pollingInterval: Long? = null,
    val dtPollingInterval: Long? = null,
    val statUniqueId: String? = null,
    val relatedBroadcastId: Long? = null,
    val activeRewardUserActionTypes: List<String>? = null,
    val isAllRewardsEventFinished: Boolean? = null,
    val isWatchingRewardsEventFinished: Boolean? = null,
    val isProductRewardsEventFinished: Boolean? = null
) {
    /** An external viewer shows the service's own products of the clip when it has some. */
    val isShortClipExternalProductExpose: Boolean
        get() = !externalProducts.isNullOrEmpty()
}
