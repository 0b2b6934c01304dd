/*
 * Adapts the alarm alert helper's showAlarmAlert into a one-argument function object that takes
 * the alert info.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.replay.view

import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerAlarmAlertInfo
import com.navercorp.android.selective.livecommerceviewer.ui.common.alarm.ShoppingLiveViewerAlarmAlertHelper

/** ShoppingLiveViewerReplayDialogHelper 알림 다이얼로그 보이기 */
internal class ShoppingLiveViewerReplayDialogHelperShowAlarmAlert4(
    private val receiver: ShoppingLiveViewerAlarmAlertHelper
) : (ShoppingLiveViewerAlarmAlertInfo) -> Unit {
    override fun invoke(info: ShoppingLiveViewerAlarmAlertInfo) {
        // The info is passed through unchanged, and the helper captured at construction decides
        // how the alert is shown.
        receiver.showAlarmAlert(info)
    }
}
