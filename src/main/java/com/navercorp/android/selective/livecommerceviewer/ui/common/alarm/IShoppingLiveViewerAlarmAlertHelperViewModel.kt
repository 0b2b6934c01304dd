/*
 * Keeps the alarm dialogs apart from any concrete view model: they only push requests and the
 * user's answers in through these calls, and none of them returns a value.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.alarm

import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerSnackBarInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerWebViewRequestInfo
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.ShoppingLiveViewerModalWebViewRequestInfo

/**
 * The view model behind ShoppingLiveViewerAlarmAlertHelper's dialogs: it opens the channel page, shows snack
 * bars and the login dialog, and acts on the user's answers to the alarm on/off and notification dialogs.
 */
interface IShoppingLiveViewerAlarmAlertHelperViewModel {
    fun updateShowModalWebView(value: ShoppingLiveViewerModalWebViewRequestInfo)

    fun updateShowWebViewWithPip(value: ShoppingLiveViewerWebViewRequestInfo)

    fun updateShowSnackBar(value: ShoppingLiveViewerSnackBarInfo)

    fun updateShowLoginDialog(value: String)

    fun clearNotificationBanner()

    /**
     * Same parameters as ShoppingLiveViewerAlarmHelper's onClickAlarmOnOk, onClickAlarmOffOk and
     * onClickNotificationsSubscribeOnOK, so an implementation can pass the answers on unchanged.
     */
    fun onClickAlarmOnOk(smartNotificationAccepted: Boolean, nightPushAccepted: Boolean, isFromCouponModal: Boolean)

    fun onClickAlarmOffOk()

    fun onClickNotificationsSubscribeOnOK(nightPushAccepted: Boolean)
}
