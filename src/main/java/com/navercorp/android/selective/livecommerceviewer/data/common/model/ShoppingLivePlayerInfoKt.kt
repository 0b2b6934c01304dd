/*
 * Converts a live info result into player info, or null when playback is null or blank.
 */
package com.navercorp.android.selective.livecommerceviewer.data.common.model

import com.navercorp.android.selective.livecommerceviewer.data.common.model.liveinforesult.ShoppingLiveViewerLiveInfoResult

/**
 * isLive is the inverse of replay, and a null title becomes empty.
 */
fun shoppingLivePlayerInfoOf(result: ShoppingLiveViewerLiveInfoResult, replay: Boolean): ShoppingLivePlayerInfo? = result.playback?.takeUnless { it.isBlank() }?.let {
    ShoppingLivePlayerInfo(
        id = result.id.toString(),
        title = result.title.orEmpty(),
        playback = it,
        isLive = !replay,
    )
}
