package com.navercorp.android.selective.livecommerceviewer.data.common.model

/**
 * Which alarm dialog or result the viewer shows (ShoppingLiveViewerAlarmAlertHelper.showAlarmAlert): the
 * alarm-on dialog (also when opened from the coupon modal), the alarm-off dialog, the notification-subscribe
 * dialog, and the snack bar after each completes.
 */
enum class ShoppingLiveViewerAlarmType {
    ALARM_ON,
    ALARM_ON_FROM_COUPON_MODAL,
    ALARM_ON_COMPLETE,
    ALARM_OFF,
    ALARM_OFF_COMPLETE,
    NOTIFICATIONS_SUBSCRIBE_ON,
    NOTIFICATIONS_SUBSCRIBE_ON_COMPLETE
}
