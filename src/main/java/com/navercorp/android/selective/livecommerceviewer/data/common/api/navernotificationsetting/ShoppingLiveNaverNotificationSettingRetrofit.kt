/*
 * Builds the Retrofit client for the notification-setting API and creates that API from it.
 * createRetrofit combines the notification-setting domain from ShoppingLiveViewerUrl, an
 * OkHttpClient from the dedicated factory and a Gson converter through BaseRetrofit.buildRetrofit.
 * getNaverNotificationSettingApi then creates the API proxy from the inherited retrofit instance.
 */
package com.navercorp.android.selective.livecommerceviewer.data.common.api.navernotificationsetting

import com.navercorp.android.selective.livecommerceviewer.tools.retrofit.BaseRetrofit
import com.navercorp.android.selective.livecommerceviewer.tools.url.ShoppingLiveViewerUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ShoppingLiveNaverNotificationSettingRetrofit : BaseRetrofit() {
    override fun createRetrofit(): Retrofit {
        val baseUrl: String = ShoppingLiveViewerUrl.naverNotificationSettingDomain

        val client: OkHttpClient = ShoppingLiveNaverNotificationSettingOkHttpClientFactory.getOKHttpClient()
        val gsonConvertFactory: GsonConverterFactory = GsonConverterFactory.create()
        return buildRetrofit(baseUrl, client, gsonConvertFactory)
    }

    internal fun getNaverNotificationSettingApi(): ShoppingLiveNaverNotificationSettingApi {
        return retrofit.create(ShoppingLiveNaverNotificationSettingApi::class.java)
    }

    /**
     * The base reset runs first, then createRetrofit builds again with the current domain and
     * client.
     */
    override fun resetRetrofit() {
        super.resetRetrofit()
        createRetrofit()
    }
}
