package com.navercorp.android.selective.livecommerceviewer.ui.common.contents

import com.navercorp.android.selective.livecommerceviewer.ui.common.recyclerview.ShoppingLiveViewerListAdapter

/**
 * Returns a new adapter per call, diffing with ShoppingLiveViewerRecommendShortClipLabelItem's callback.
 */
internal object RecommendShortClipLabelAdapterProvider : () -> ShoppingLiveViewerListAdapter {
    override fun invoke() = ShoppingLiveViewerListAdapter(
        ShoppingLiveViewerRecommendShortClipLabelItem.diffCallback
    )
}
