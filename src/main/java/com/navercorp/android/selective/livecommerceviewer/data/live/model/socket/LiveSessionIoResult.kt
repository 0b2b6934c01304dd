package com.navercorp.android.selective.livecommerceviewer.data.live.model.socket

/**
 * GET v1/broadcast/{id}/auth: where and with which token the realtime session of a broadcast is
 * joined.
 */
data class LiveSessionIoResult(
    val broadcastId: Long? = null,
    val token: String? = null,
    val url: String? = null,
    val statUniqueId: String? = null
)
