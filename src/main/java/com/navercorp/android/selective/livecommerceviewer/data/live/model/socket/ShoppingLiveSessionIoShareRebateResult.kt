package com.navercorp.android.selective.livecommerceviewer.data.live.model.socket

/**
 * A share-rebate notice from the realtime channel: who earned the rebate by sharing the broadcast,
 * the notice's message, and the text the heads-up layer shows.
 */
data class ShoppingLiveSessionIoShareRebateResult(
    val nickname: String? = null,
    val message: String? = null,
    val headsUpMessage: String? = null
)
