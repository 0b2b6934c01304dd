/*
 * Sends one request that switches the notification setting on and reports the result to a
 * ShoppingLiveViewerSubscriber. Every request's subscription is kept in one CompositeDisposable,
 * so all running requests can be cancelled together.
 */
package com.navercorp.android.selective.livecommerceviewer.data.common.api.navernotificationsetting

import com.navercorp.android.selective.livecommerceviewer.tools.subscriber.ShoppingLiveViewerSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Turns the portal's notification setting for shopping live on (PATCH on the notification-setting domain,
 * ShoppingLiveNaverNotificationSettingRetrofit; the login cookie and device token are added by its client).
 * Requests run on the IO scheduler and answer on the main thread; clear() cancels the running ones and keeps
 * the repository usable, dispose() ends it.
 */
internal class ShoppingLiveNaverNotificationSettingRepository {

    companion object {
        /** Relative to ShoppingLiveViewerUrl.naverNotificationSettingDomain. */
        private const val NOTIFICATION_SETTING_PATH = "api/v1/settings/shoppinglive"
        private const val KEY_NOTIFICATION_ON = "notificationOn"
    }

    private val disposable = CompositeDisposable()

    fun requestNaverNotificationOn(subscriber: ShoppingLiveViewerSubscriber<Unit>) {
        // The body is a JSON object with notificationOn set to true, so this request can only ever
        // turn the setting on.
        val body = JSONObject().put(KEY_NOTIFICATION_ON, true).toString()
            .toRequestBody("application/json".toMediaType())
        // subscribeWith returns the subscriber itself. add needs it to be a Disposable, which lets
        // clear and dispose cancel it.
        disposable.add(
            ShoppingLiveNaverNotificationSettingRetrofit.getNaverNotificationSettingApi()
                .requestNaverNotificationOn(NOTIFICATION_SETTING_PATH, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber)
        )
    }

    fun clear() {
        disposable.clear()
    }

    /**
     * After dispose, RxJava disposes any later added subscription at once, so requests made
     * afterwards never reach their subscriber.
     */
    fun dispose() {
        disposable.dispose()
    }
}
