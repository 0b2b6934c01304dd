/*
 * Returns a new, empty mutable chat result list on each call, so callers never share one list
 * instance.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.replay.viewmodel

import com.navercorp.android.selective.livecommerceviewer.data.live.model.chat.ShoppingLiveViewerLiveChatResult

internal object CandidateChatListLambda : () -> MutableList<ShoppingLiveViewerLiveChatResult> {
    override fun invoke(): MutableList<ShoppingLiveViewerLiveChatResult> {
        return mutableListOf()
    }
}
