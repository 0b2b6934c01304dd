/*
 * Product rows ask a single question of whatever owns their list: isLiveOnAir.
 */
package com.navercorp.android.selective.livecommerceviewer.data.common.model.shortform

/**
 * The status of what a product list belongs to (a live broadcast, a short clip), as far as the
 * product rows need it: stock warnings are only meaningful while it is on air.
 */
interface IShoppingLiveViewerProductStatus {
    fun isLiveOnAir(): Boolean
}
