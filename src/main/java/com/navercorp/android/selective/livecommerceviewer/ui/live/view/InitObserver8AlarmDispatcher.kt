/*
 * Forwards each alarm alert info it receives to the captured alarm alert helper's showAlarmAlert,
 * so the helper can be passed wherever a one-argument callback is expected.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live.view

import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerAlarmAlertInfo
import com.navercorp.android.selective.livecommerceviewer.ui.common.alarm.ShoppingLiveViewerAlarmAlertHelper

internal class InitObserver8AlarmDispatcher(private val helper: ShoppingLiveViewerAlarmAlertHelper) : Function1<ShoppingLiveViewerAlarmAlertInfo, Unit> {
    override fun invoke(info: ShoppingLiveViewerAlarmAlertInfo) {
        helper.showAlarmAlert(info)
    }
}
