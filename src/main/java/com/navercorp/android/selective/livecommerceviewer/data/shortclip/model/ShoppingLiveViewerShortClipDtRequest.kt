package com.navercorp.android.selective.livecommerceviewer.data.shortclip.model

import com.google.gson.annotations.SerializedName

/**
 * Body of POST v1/shortclip/events/duration-time: the clip, its status and the stat id of this
 * view, and the watched duration (the DT polling interval) in milliseconds.
 */
data class ShoppingLiveViewerShortClipDtRequest(
    @SerializedName("shortclipId") val shortClipId: Long,
    @SerializedName("status") val shortClipStatus: ShoppingLiveViewerShortClipStatus,
    val statUniqueId: String,
    val duration: Long,
)
