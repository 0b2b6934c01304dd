/*
 * Extends the notification banner helper contract with null defaults for liveExtraResult,
 * isWriteChatMode and isReplyBannerVisible. Implementers need not override them, and code that
 * reads these LiveData properties must handle null.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.alarm

import androidx.lifecycle.LiveData
import com.navercorp.android.selective.livecommerceviewer.data.live.model.extraresult.ShoppingLiveExtraResult

interface IShoppingLiveViewerReplayNotificationBannerHelperViewModel : IShoppingLiveViewerNotificationBannerHelperViewModel {
    override val liveExtraResult: LiveData<ShoppingLiveExtraResult?>?
        get() = null
    override val isWriteChatMode: LiveData<Boolean>?
        get() = null
    override val isReplyBannerVisible: LiveData<Boolean>?
        get() = null
}
