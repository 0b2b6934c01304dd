/*
 * Carries what a replay adds on top of its broadcast. All fields are nullable with null defaults.
 * The two methods reduce maintenanceNotice to a yes/no check and a non-null text, so callers check
 * hasMaintenanceNotice before showing the message.
 */
package com.navercorp.android.selective.livecommerceviewer.data.replay.model.extraresult

import com.navercorp.android.selective.livecommerceviewer.data.replay.model.ShoppingLiveViewerReplayNoticeListResult
import com.navercorp.android.selective.livecommerceviewer.data.replay.model.product.ShoppingLiveViewerReplayProductResult

/**
 * GET v2/broadcast/{id}/replays/extras: what a replay adds to its broadcast's info: the total
 * likes, the highlights (replayIndices), the second each product is shown at (productIndices), the first page of notices and of product snapshots, and
 * a maintenance notice when the service is under maintenance.
 */
data class ShoppingLiveReplayExtraResult(
    val broadcastId: Long? = null,
    val likeTotalCount: Long? = null,
    val replayIndices: List<ShoppingLiveViewerReplayIndexResult>? = null,
    val replayNotices: ShoppingLiveViewerReplayNoticeListResult? = null,
    val replayProducts: ShoppingLiveViewerReplayProductResult? = null,
    val productIndices: List<ShoppingLiveViewerReplayProductIndexResult>? = null,
    val maintenanceNotice: String? = null,
    val isShowNotificationBanner: Boolean? = null,
) {
    /**
     * Blank or whitespace-only text counts as no notice; for example, " " gives false.
     */
    fun hasMaintenanceNotice(): Boolean = !maintenanceNotice.isNullOrBlank()

    /**
     * Returns the raw text unchanged, so a whitespace-only notice comes back as is. A null notice
     * becomes an empty string.
     */
    fun getMaintenanceNoticeMessage(): String = maintenanceNotice.orEmpty()
}
