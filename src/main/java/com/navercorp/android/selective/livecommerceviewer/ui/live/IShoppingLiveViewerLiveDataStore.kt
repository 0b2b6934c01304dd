/*
 * Read-only view of the live page's shared state, extending the common viewer store. Most values
 * are LiveData, so view models and controllers observe them. The producer interfaces extend this
 * one and add the writers, which keeps readers and writers on the same store instance.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live

import androidx.lifecycle.LiveData
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLivePromotionsResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveStatus
import com.navercorp.android.selective.livecommerceviewer.data.common.model.liveinforesult.ShoppingLiveViewerLiveInfoResult
import com.navercorp.android.selective.livecommerceviewer.data.live.model.extraresult.ShoppingLiveExtraResult
import com.navercorp.android.selective.livecommerceviewer.data.live.model.socket.ShoppingLiveViewerSessionIoNoticeResult
import com.navercorp.android.selective.livecommerceviewer.ui.common.base.IShoppingLiveViewerDataStore

/**
 * What the live view models read from the live page's state: the broadcast info and its status,
 * the extras, promotions, chat notices and the live-only switches. The producers
 * (IShoppingLiveViewerLive*Producer) add the update methods.
 */
interface IShoppingLiveViewerLiveDataStore : IShoppingLiveViewerDataStore {

    /**
     * Nullable values here mean the store can hold no result yet or a cleared one, so observers
     * must handle null.
     */
    val liveInfoResult: LiveData<ShoppingLiveViewerLiveInfoResult?>

    /** BLIND when the broadcast is blinded, else the broadcast's own status. */
    val liveStatus: LiveData<ShoppingLiveStatus?>

    /** The status before the last update of liveStatus. */
    var previousLiveStatus: ShoppingLiveStatus?

    val liveExtraResult: LiveData<ShoppingLiveExtraResult?>

    /**
     * Unlike the results above, its value type is non-null.
     */
    val promotionData: LiveData<ShoppingLivePromotionsResult>

    /**
     * The live-only switches below are plain Booleans that observers use to show or hide views.
     */
    val isLandscapePossible: LiveData<Boolean>

    val isChatFolded: LiveData<Boolean>

    val isWriteChatMode: LiveData<Boolean>

    val chatNotice: LiveData<ShoppingLiveViewerSessionIoNoticeResult?>

    val fixedNotice: LiveData<ShoppingLiveViewerSessionIoNoticeResult?>

    /**
     * Readers can wait on this before using group-live data.
     */
    val isGroupLiveApiFinished: LiveData<Boolean>

    val isLiveTimeMachineFinishViewVisible: LiveData<Boolean>

    val isReplyBannerVisible: LiveData<Boolean>

    /** Id of the broadcast that follows this one in its group, if any. */
    val nextBroadcastId: Long?
}
