/*
 * Singleton that builds the Groostar Retrofit on top of BaseRetrofit: createRetrofit combines the
 * Groostar base URL, an OkHttp client from ShoppingLiveOkHttpClientFactory with the DEFAULT
 * routing key and a Gson converter, and getGroostarApi turns the inherited retrofit into a typed
 * API.
 */
package com.navercorp.android.selective.livecommerceviewer.data.common.api.groostar

import com.navercorp.android.selective.livecommerceviewer.tools.retrofit.BaseRetrofit
import com.navercorp.android.selective.livecommerceviewer.tools.retrofit.ShoppingLiveOkHttpClientFactory
import com.navercorp.android.selective.livecommerceviewer.tools.retrofit.ShoppingLiveViewerRoutingKeyType
import com.navercorp.android.selective.livecommerceviewer.tools.url.ShoppingLiveViewerUrl
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ShoppingLiveViewerGroostarRetrofit : BaseRetrofit() {

    override fun createRetrofit(): Retrofit {
        val baseUrl = ShoppingLiveViewerUrl.groostarBaseUrl
        val okHttpClient = ShoppingLiveOkHttpClientFactory
            .getOKHttpClient(
                true,
                "https://shoppinglive.example/android",
                ShoppingLiveViewerRoutingKeyType.DEFAULT
            )
        val converterFactory = GsonConverterFactory.create()
        return buildRetrofit(baseUrl, okHttpClient, converterFactory)
    }

    /**
     * A new API proxy is created from the current retrofit on every call.
     */
    fun getGroostarApi(): ShoppingLiveViewerGroostarApi {
        return retrofit.create(
            ShoppingLiveViewerGroostarApi::class.java
        )
    }

    /**
     * The base reset runs first, then createRetrofit is called again.
     */
    override fun resetRetrofit() {
        super.resetRetrofit()
        createRetrofit()
    }

}
