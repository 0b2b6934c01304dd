package com.navercorp.android.selective.livecommerceviewer.data.live.model.socket

import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveStatus

/**
 * A change of the broadcast as the live session pushes it (status, title), merged onto the live
 * info the viewer already has.
 */
data class ShoppingLiveSessionIoBroadcastResult(
    val broadcastId: Long? = null,
    val status: ShoppingLiveStatus? = null,
    val title: String? = null
)
