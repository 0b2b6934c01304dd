/*
 * Acts as a zero-argument factory: each call builds a separate ShoppingLiveViewerListAdapter that
 * diffs its items with ShoppingLiveViewerRecommendProductLabelItem.diffCallback, so no two callers
 * share one adapter.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.contents

import com.navercorp.android.selective.livecommerceviewer.ui.common.recyclerview.ShoppingLiveViewerListAdapter

internal object RecommendProductLabelAdapterProvider : () -> ShoppingLiveViewerListAdapter {
    override fun invoke() = ShoppingLiveViewerListAdapter(
        ShoppingLiveViewerRecommendProductLabelItem.diffCallback
    )
}
