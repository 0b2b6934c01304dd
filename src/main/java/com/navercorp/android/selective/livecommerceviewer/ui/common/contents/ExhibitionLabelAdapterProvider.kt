/*
 * Acts as a zero-argument factory: each call builds a separate ShoppingLiveViewerListAdapter that
 * diffs its items with ShoppingLiveViewerExhibitionLabelItem.diffCallback, so adapters are never
 * shared.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.contents

import com.navercorp.android.selective.livecommerceviewer.ui.common.recyclerview.ShoppingLiveViewerListAdapter

internal object ExhibitionLabelAdapterProvider : () -> ShoppingLiveViewerListAdapter {
    override fun invoke() = ShoppingLiveViewerListAdapter(
        ShoppingLiveViewerExhibitionLabelItem.diffCallback
    )
}
