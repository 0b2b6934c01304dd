/*
 * Defines what a view model must expose so shared alarm code can work with it. It supplies a
 * channel identity, the current alarm state as LiveData with a setter, hooks that open web views
 * or show a snack bar, and suspend requests that query, switch on or switch off an alarm. Several
 * members have default bodies, so implementers may leave them out.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.alarm

import androidx.lifecycle.LiveData
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveNotificationSubscribeResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerAlarmAlertInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerSnackBarInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerSubscribeResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerWebViewRequestInfo
import com.navercorp.android.selective.livecommerceviewer.ui.common.base.ShoppingLiveViewerBaseViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.ShoppingLiveViewerModalWebViewRequestInfo

internal interface IShoppingLiveViewerAlarmHelperViewModel {
    val viewModel: ShoppingLiveViewerBaseViewModel

    val viewerRequestInfo: ShoppingLiveViewerRequestInfo

    /**
     * isFromCouponModal defaults to false. The result may be null, so callers must check for a
     * missing channel id before calling the requests below, which take a non-null channelId.
     */
    fun getChannelId(isFromCouponModal: Boolean = false): Long?

    val broadcastId: Long?
        get() = null

    val channelName: String?
    val channelLinkUrl: String?

    val isAlarmOn: LiveData<Boolean>
    val isReadyForRequestIsAlarmOn: Boolean
    fun updateIsAlarmOn(value: Boolean)
    /**
     * The default body does nothing, so only implementers that react to a user-driven toggle need
     * to override it.
     */
    fun updateAlarmOnByUserEvent(isFromCouponModal: Boolean) = Unit

    val channelAlarmDialogInfo: ShoppingLiveViewerAlarmAlertInfo?

    fun updateShowWebViewWithPip(value: ShoppingLiveViewerWebViewRequestInfo)
    fun updateShowModalWebView(value: ShoppingLiveViewerModalWebViewRequestInfo)
    fun updateShowSnackBar(value: ShoppingLiveViewerSnackBarInfo)

    suspend fun requestIsAlarmOn(channelId: Long): ShoppingLiveViewerSubscribeResult
    suspend fun requestAlarmOn(
        channelId: Long,
        broadcastId: Long?,
        shortClipId: Long?,
        nightPushAccepted: Boolean,
        smartNotificationAccepted: Boolean
    )

    suspend fun requestAlarmOff(channelId: Long, broadcastId: Long?, shortClipId: Long?)
    /**
     * The default returns null without making any request. A null result can therefore mean the
     * member was not overridden, not only that a call returned nothing.
     */
    suspend fun requestNotificationsSubscribeOn(
        nightPushAccepted: Boolean
    ): ShoppingLiveNotificationSubscribeResult? = null
}
