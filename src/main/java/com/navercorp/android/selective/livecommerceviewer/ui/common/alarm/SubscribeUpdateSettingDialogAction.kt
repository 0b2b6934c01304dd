package com.navercorp.android.selective.livecommerceviewer.ui.common.alarm

/**
 * 네이버 알림 설정 유도 다이얼로그 노출 여부를 갱신하는 액션.
 */
internal class SubscribeUpdateSettingDialogAction(private val helper: ShoppingLiveViewerAlarmHelper): () -> Unit {
    /**
     * This runs as the callback after the notification setting request, so the dialog visibility
     * is recomputed once that request completes.
     */
    override operator fun invoke() {
        helper.updateShowDeviceNaverNotificationSettingDialog()
    }
}
