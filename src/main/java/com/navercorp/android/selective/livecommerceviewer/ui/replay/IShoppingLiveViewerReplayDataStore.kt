/*
 * Declares the read side of the replay page's shared state: LiveData for everything observable,
 * plus one plain position value. Implementers hold the state, and the replay view models observe
 * it. startPositionMilli is not observable, so a change to it reaches nobody until it is read
 * again.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.replay

import androidx.lifecycle.LiveData
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveStatus
import com.navercorp.android.selective.livecommerceviewer.data.common.model.liveinforesult.ShoppingLiveViewerLiveInfoResult
import com.navercorp.android.selective.livecommerceviewer.data.replay.model.extraresult.ShoppingLiveReplayExtraResult
import com.navercorp.android.selective.livecommerceviewer.ui.common.base.IShoppingLiveViewerDataStore

/**
 * What the replay view models read from the replay page's state: the broadcast info and the
 * replay extras, the status shown (BLIND when the display type hides the broadcast), the chat,
 * highlight and landscape switches, whether the replay's overlay views show, and where playback
 * started. The producers (IShoppingLiveViewerReplay*Producer) add the update methods.
 */
interface IShoppingLiveViewerReplayDataStore : IShoppingLiveViewerDataStore {

    /**
     * Null until the broadcast info has been stored.
     */
    val liveInfoResult: LiveData<ShoppingLiveViewerLiveInfoResult?>

    val replayExtraResult: LiveData<ShoppingLiveReplayExtraResult?>

    /**
     * Nullable: readers must treat null as no status known yet.
     */
    val liveStatus: LiveData<ShoppingLiveStatus?>

    val isChatFolded: LiveData<Boolean>

    val isHighlightVisible: LiveData<Boolean>

    val isLandscapePossible: LiveData<Boolean>

    /** The replay's own views (promotion button ...) show while the screen is not toggled and no highlight list covers it. */
    val isReplayViewVisible: LiveData<Boolean>

    /** Playback position, in milliseconds, the replay's chats and notices start from. */
    val startPositionMilli: Long
}
