/*
 * Describes one recommended live or replay card of the contents drawer, every field null by
 * default except exposeBrandDay, which is false when absent. The card's layout reads hasBanner,
 * and titleMaxLine follows from it, so the title shrinks when something is shown beneath the
 * thumbnail.
 */
package com.navercorp.android.selective.livecommerceviewer.data.common.model.contents

import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveStatus
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveViewerType

/**
 * A recommended live or replay in the contents drawer: what it is (viewer type, status, viewers), its
 * thumbnail, title and channel, the banner or product shown under it, where it links, and why it was
 * recommended (sent back with the recommend log).
 */
data class ShoppingLiveViewerRecommendLiveResult(
    val broadcastId: Long? = null,
    val title: String? = null,
    val status: ShoppingLiveStatus? = null,
    val viewerType: ShoppingLiveViewerType? = null,
    val viewerCount: Long? = null,
    val standByImageUrl: String? = null,
    val channelName: String? = null,
    val linkUrl: String? = null,
    val recommendReason: String? = null,
    val exposeBrandDay: Boolean = false,
    val banner: ShoppingLiveViewerContentsBannerResult? = null,
    val product: ShoppingLiveViewerContentsProductResult? = null,
) {
    /** A banner or a product is shown under the thumbnail (the title then takes one line). */
    fun hasBanner(): Boolean = banner != null || product != null

    /**
     * Derived on each read from hasBanner: 1 with a banner or product, 2 with neither.
     */
    val titleMaxLine: Int
        get() = if (hasBanner()) 1 else 2
}
