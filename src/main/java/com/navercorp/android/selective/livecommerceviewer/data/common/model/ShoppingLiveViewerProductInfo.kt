/*
 * Holds one product-list row as an immutable data class, so equality and copy cover all five
 * fields. The nullable replay second is tested through hasReplayExposedIndexTimeSec before it is
 * used.
 */
package com.navercorp.android.selective.livecommerceviewer.data.common.model

import com.navercorp.android.selective.livecommerceviewer.data.common.model.shortform.IShoppingLiveViewerProductStatus
import com.navercorp.android.selective.livecommerceviewer.data.common.model.shortform.IShoppingLiveViewerProductItemDisplay
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveViewerType

/**
 * One row of a product list: the product (or banner), the broadcast status it is shown under,
 * the viewer type, and for replays the playback second at which it was presented.
 */
data class ShoppingLiveViewerProductInfo(
    val productItemDisplay: IShoppingLiveViewerProductItemDisplay,
    val liveProductStatus: IShoppingLiveViewerProductStatus?,
    val viewerType: ShoppingLiveViewerType?,
    val replayExposedIndexTimeSec: Long?,
    val isTooltipTarget: Boolean,
) {
    /**
     * This is true whenever a replay second is set, including 0, because only null is tested.
     */
    fun hasReplayExposedIndexTimeSec(): Boolean = replayExposedIndexTimeSec != null
}
