/*
 * Declares a Retrofit PATCH call whose full URL and request body are supplied on each call,
 * returning a Flowable that emits Unit.
 */
package com.navercorp.android.selective.livecommerceviewer.data.common.api.navernotificationsetting

import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.PATCH
import retrofit2.http.Url

internal interface ShoppingLiveNaverNotificationSettingApi {
    @PATCH
    fun requestNaverNotificationOn(@Url url: String, @Body requestBody: RequestBody): Flowable<Unit>
}
