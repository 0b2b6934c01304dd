/*
 * Holds one exhibition card of the contents drawer as parsed from the server, every field null by
 * default except exposeBrandDay, which is false when absent. hasBanner sets how many lines the
 * title gets. isLiveStartTimeVisible hides the start time once a known status no longer reports
 * isBeforeLiveOnAir.
 */
package com.navercorp.android.selective.livecommerceviewer.data.common.model.contents

import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveStatus
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveViewerType

/**
 * An exhibition (planned live) in the contents drawer: like a recommended live, plus the time it is expected to
 * start, shown while it has not started.
 */
data class ShoppingLiveViewerRecommendExhibitionResult(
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
    val expectedStartDate: String? = null,
    val banner: ShoppingLiveViewerContentsBannerResult? = null,
    val product: ShoppingLiveViewerContentsProductResult? = null,
) {
    /**
     * Either a banner or a product counts, so a product with no banner still makes the title
     * single-line.
     */
    fun hasBanner(): Boolean = banner != null || product != null

    /** The start time is shown until the exhibition goes on air. */
    val isLiveStartTimeVisible: Boolean
        get() = expectedStartDate != null && (status == null || status.isBeforeLiveOnAir())

    /**
     * Recomputed on each read; e.g. banner null and product set gives 1, both null gives 2.
     */
    val titleMaxLine: Int
        get() = if (hasBanner()) 1 else 2
}
