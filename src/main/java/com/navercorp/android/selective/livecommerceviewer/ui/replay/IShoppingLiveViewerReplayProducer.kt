/*
 * Setters for replay screen state on top of the replay data store and common producer: the replay
 * extra result, the live info result and whether landscape is possible.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.replay

import com.navercorp.android.selective.livecommerceviewer.data.common.model.liveinforesult.ShoppingLiveViewerLiveInfoResult
import com.navercorp.android.selective.livecommerceviewer.data.replay.model.extraresult.ShoppingLiveReplayExtraResult
import com.navercorp.android.selective.livecommerceviewer.ui.common.base.IShoppingLiveViewerCommonProducer

interface IShoppingLiveViewerReplayProducer : IShoppingLiveViewerReplayDataStore, IShoppingLiveViewerCommonProducer {
    /**
     * Both result setters accept null, unlike the matching listener callbacks, which take non-null
     * values.
     */
    fun updateReplayExtraResult(value: ShoppingLiveReplayExtraResult?)

    fun updateLiveInfoResult(value: ShoppingLiveViewerLiveInfoResult?)

    fun updateIsLandscapePossible(value: Boolean)
}
