/*
 * Maps a live-info result to its title as an androidx Function, giving null when the result itself
 * is null.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.replay.viewmodel

import com.navercorp.android.selective.livecommerceviewer.data.common.model.liveinforesult.ShoppingLiveViewerLiveInfoResult

import androidx.arch.core.util.Function

class TitleMapper : Function<ShoppingLiveViewerLiveInfoResult?, String?> {

    override fun apply(result: ShoppingLiveViewerLiveInfoResult?): String? {
        return result?.title
    }
}
