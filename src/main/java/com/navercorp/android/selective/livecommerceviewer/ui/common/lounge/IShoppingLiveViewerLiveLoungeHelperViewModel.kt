/*
 * Gives live-lounge helper view models null defaults for short-clip status and highlight
 * visibility, so implementers override only the lounge properties they actually back with data.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.lounge

import androidx.lifecycle.LiveData
import com.navercorp.android.selective.livecommerceviewer.data.shortclip.model.ShoppingLiveViewerShortClipStatus

interface IShoppingLiveViewerLiveLoungeHelperViewModel: IShoppingLiveViewerLoungeHelperViewModel {
    override val shortClipStatus: LiveData<ShoppingLiveViewerShortClipStatus?>?
        get() = null
    /** 하이라이트 노출 여부 */
    override val isHighlightVisible: LiveData<Boolean>?
        get() = null
}
