/*
 * Acts as a zero-argument factory: each call builds a separate ShoppingLiveViewerListAdapter that
 * diffs its items with ShoppingLiveViewerRecommendLiveItem.diffCallback, so adapters are never
 * shared.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.contents

import com.navercorp.android.selective.livecommerceviewer.ui.common.recyclerview.ShoppingLiveViewerListAdapter

internal object RecommendLiveAdapterProvider : () -> ShoppingLiveViewerListAdapter {
    override fun invoke() = ShoppingLiveViewerListAdapter(
        ShoppingLiveViewerRecommendLiveItem.diffCallback
    )
}
