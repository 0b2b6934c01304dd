/*
 * Extends the notification banner helper contract and gives isHighlightVisible and
 * replayExtraResult a null default. Implementers need not provide them, and code that reads them
 * must handle null.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.alarm

import androidx.lifecycle.LiveData
import com.navercorp.android.selective.livecommerceviewer.data.replay.model.extraresult.ShoppingLiveReplayExtraResult

interface IShoppingLiveViewerLiveNotificationBannerHelperViewModel : IShoppingLiveViewerNotificationBannerHelperViewModel {
    override val isHighlightVisible: LiveData<Boolean>?
        get() = null
    override val replayExtraResult: LiveData<ShoppingLiveReplayExtraResult?>?
        get() = null
}
