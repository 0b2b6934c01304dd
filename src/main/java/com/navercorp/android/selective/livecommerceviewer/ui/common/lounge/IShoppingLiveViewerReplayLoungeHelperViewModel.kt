/*
 * Replay-side lounge helper contract that defaults short-clip status and chat write mode to null
 * LiveData, so implementers supply only the remaining lounge helper properties.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.lounge

import androidx.lifecycle.LiveData
import com.navercorp.android.selective.livecommerceviewer.data.shortclip.model.ShoppingLiveViewerShortClipStatus

interface IShoppingLiveViewerReplayLoungeHelperViewModel: IShoppingLiveViewerLoungeHelperViewModel {
    /** 다시보기용 */
    override val shortClipStatus: LiveData<ShoppingLiveViewerShortClipStatus?>?
        get() = null

    /** 채팅 입력 모드 여부 */
    override val isWriteChatMode: LiveData<Boolean>?
        get() = null
}
