/*
 * Lets the banner helper decide visibility from read-only state: it reads whether the broadcast
 * allows the banner and a set of LiveData whose values hide it, and writes nothing back.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.alarm

import androidx.lifecycle.LiveData
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveStatus
import com.navercorp.android.selective.livecommerceviewer.data.live.model.extraresult.ShoppingLiveExtraResult
import com.navercorp.android.selective.livecommerceviewer.data.replay.model.extraresult.ShoppingLiveReplayExtraResult

/**
 * What ShoppingLiveViewerNotificationBannerHelper reads from the live or replay view model that owns it: the
 * extras that allow the "turn on alarms" banner, and the states that hide it (a state a viewer doesn't have is
 * null).
 */
interface IShoppingLiveViewerNotificationBannerHelperViewModel {
    /**
     * Nullable twice: the property may be absent, and its value may also be null, as the type
     * allows.
     */
    val liveExtraResult: LiveData<ShoppingLiveExtraResult?>?

    val replayExtraResult: LiveData<ShoppingLiveReplayExtraResult?>?

    val liveStatus: LiveData<ShoppingLiveStatus?>?

    /** The broadcast's status lets the banner show. */
    val isLiveStatusValid: Boolean

    /**
     * These four properties are always present; only the last three below may be absent.
     */
    val isLandscape: LiveData<Boolean>

    val isDraggingSeekBar: LiveData<Boolean>

    val isOverlayPip: LiveData<Boolean>

    val isToggled: LiveData<Boolean>

    val isHighlightVisible: LiveData<Boolean>?

    val isWriteChatMode: LiveData<Boolean>?

    val isReplyBannerVisible: LiveData<Boolean>?
}
