/*
 * Factory object that builds a new ShoppingLiveNaverNotificationSettingManager each time it is
 * invoked.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.alarm

import com.navercorp.android.selective.livecommerceviewer.data.common.api.navernotificationsetting.ShoppingLiveNaverNotificationSettingManager

/**
 * 네이버 시스템 알림 설정 매니저 생성 펙토리.
 */
internal class NaverNotificationSettingManagerFactory private constructor(): () -> ShoppingLiveNaverNotificationSettingManager {
    override operator fun invoke(): ShoppingLiveNaverNotificationSettingManager {
        return ShoppingLiveNaverNotificationSettingManager()
    }

    /**
     * The constructor is private, so this shared instance is the only way to get the factory.
     */
    companion object {
        val instance = NaverNotificationSettingManagerFactory()
    }
}
