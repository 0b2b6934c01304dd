/*
 * Turns on a notification setting through the repository and reacts to the outcome with a
 * subscriber. Failures are logged with the error message and the request string last recorded by
 * the OkHttp client factory. On success it logs, refreshes the push channel setting, and then
 * calls the caller's dialog callback only if the configs manager says the device notification
 * dialog is needed. clear and dispose just forward to the repository.
 */
package com.navercorp.android.selective.livecommerceviewer.data.common.api.navernotificationsetting

import android.content.Context
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.tools.retrofit.error.RetrofitError
import com.navercorp.android.selective.livecommerceviewer.tools.subscriber.ShoppingLiveViewerSubscriber

internal class ShoppingLiveNaverNotificationSettingManager {
    private val TAG: String = this::class.java.simpleName

    /**
     * Created on first use, so even a first call to clear or dispose builds the repository.
     */
    private val repository: ShoppingLiveNaverNotificationSettingRepository by lazy {
        ShoppingLiveNaverNotificationSettingRepository()
    }

    fun clear() {
        repository.clear()
    }

    fun dispose() {
        repository.dispose()
    }

    fun requestNaverNotificationOn(context: Context?, showDeviceNaverNotificationSettingDialog:() -> Unit) {
        // Without a context nothing is sent and the dialog callback is never called.
        context ?: return
        repository.requestNaverNotificationOn(
            object : ShoppingLiveViewerSubscriber<Unit>() {
                override fun onError(error: RetrofitError) {
                    ShoppingLiveViewerLogger.eWithNelo(
                        TAG,
                        "$TAG > API 응답(실패) - requestNaverNotificationOn() \n${ShoppingLiveNaverNotificationSettingOkHttpClientFactory.requestString}, \n==> error.message=${error.errorMessage}",
                        error.throwable
                    )
                }

                override fun onResponse(response: Unit) {
                    ShoppingLiveViewerLogger.iWithNelo(
                        TAG,
                        "$TAG > API 응답(성공) - requestNaverNotificationOn() \n${ShoppingLiveNaverNotificationSettingOkHttpClientFactory.requestString}"
                    )
                    // The refresh runs before the dialog check, and both use the same context.
                    ShoppingLiveViewerSdkConfigsManager.refreshPushChannelSettingIfNeeded(context)
                    if (ShoppingLiveViewerSdkConfigsManager.needToShowDeviceNaverNotificationSettingDialog(context)) {
                        showDeviceNaverNotificationSettingDialog()
                    }
                }
            }
        )
    }
}
