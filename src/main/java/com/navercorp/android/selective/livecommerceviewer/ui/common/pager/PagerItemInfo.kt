package com.navercorp.android.selective.livecommerceviewer.ui.common.pager

import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo

/**
 * One page of the viewer's vertical pager: which viewer it opens and when it was made.
 */
internal data class PagerItemInfo(
    val id: Long,
    val viewerType: String?,
    val viewerRequestInfo: ShoppingLiveViewerRequestInfo,
    val recommendNextId: Long? = null,
    val adImpressionTime: Long = 0L,
    val vid: String? = null,
)
