/*
 * Short-clip lounge helper contract in which live status, highlight visibility and chat write mode
 * all default to null, so a short-clip view model overrides only the other lounge helper
 * properties.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.lounge

import androidx.lifecycle.LiveData
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveStatus

interface IShoppingLiveViewerShortClipLoungeHelperViewModel: IShoppingLiveViewerLoungeHelperViewModel {
    /** 쇼트클립용 라이브상태 */
    override val liveStatus: LiveData<ShoppingLiveStatus?>?
        get() = null

    /** 하이라이트 노출 여부 */
    override val isHighlightVisible: LiveData<Boolean>?
        get() = null

    /** 채팅 입력 모드 여부 */
    override val isWriteChatMode: LiveData<Boolean>?
        get() = null
}
