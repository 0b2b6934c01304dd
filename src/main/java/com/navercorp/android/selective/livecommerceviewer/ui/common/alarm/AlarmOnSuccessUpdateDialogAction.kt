package com.navercorp.android.selective.livecommerceviewer.ui.common.alarm

/**
 * 네이버 알림 설정 유도 다이얼로그 노출 여부를 갱신하는 액션.
 */
internal class AlarmOnSuccessUpdateDialogAction(private val helper: ShoppingLiveViewerAlarmHelper): () -> Unit {
    /**
     * This does the same as SubscribeUpdateSettingDialogAction, but is used as the callback after
     * a successful alarm-on request.
     */
    override operator fun invoke() {
        helper.updateShowDeviceNaverNotificationSettingDialog()
    }
}
