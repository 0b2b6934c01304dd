/*
 * Gson reads a notice's type string into one of these two constants; getNoticeResult on the clip
 * result selects a notice by it.
 */
package com.navercorp.android.selective.livecommerceviewer.data.shortclip.model

import com.google.gson.annotations.SerializedName

/**
 * Kind of a notice attached to a short clip: a maintenance notice, or a layer (pop-up) notice.
 */
enum class ShoppingLiveViewerShortClipNoticeType {
    @SerializedName("MAINTENANCE") MAINTENANCE,
    @SerializedName("LAYER") LAYER
}
