package com.navercorp.android.selective.livecommerceviewer.ui.common.contents

import com.navercorp.android.selective.livecommerceviewer.ui.common.recyclerview.ShoppingLiveViewerListAdapter

/**
 * Returns a new adapter per call; this label item exposes its callback as diffUtil, not
 * diffCallback like the others.
 */
internal object RecommendShortClipLabelAdapterProvider : () -> ShoppingLiveViewerListAdapter {
    override fun invoke() = ShoppingLiveViewerListAdapter(
        ShoppingLiveViewerRecommendShortClipLabelItem.diffUtil
    )
}
