/*
 * Combines the replay data store with the common producer and adds one setter for highlight
 * visibility.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.replay

import com.navercorp.android.selective.livecommerceviewer.ui.common.base.IShoppingLiveViewerCommonProducer

interface IShoppingLiveViewerReplayHighlightProducer : IShoppingLiveViewerReplayDataStore, IShoppingLiveViewerCommonProducer {
    fun updateIsHighlightVisible(value: Boolean)
}
