/*
 * Builds the singleton Retrofit client for the main viewer API and exposes its service interface.
 * The OkHttp client is created with HMAC enabled, a fixed referer and the DEFAULT routing key
 * type. Responses are parsed with Gson. Callers get the service through liveViewerApi, which reads
 * the retrofit instance held by BaseRetrofit.
 */
package com.navercorp.android.selective.livecommerceviewer.data.common.api

import com.navercorp.android.selective.livecommerceviewer.tools.retrofit.BaseRetrofit
import com.navercorp.android.selective.livecommerceviewer.tools.retrofit.ShoppingLiveOkHttpClientFactory
import com.navercorp.android.selective.livecommerceviewer.tools.retrofit.ShoppingLiveViewerRoutingKeyType
import com.navercorp.android.selective.livecommerceviewer.tools.url.ShoppingLiveViewerUrl
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ShoppingLiveViewerRetrofit : BaseRetrofit() {

    override fun createRetrofit(): Retrofit {
        return buildRetrofit(
            baseUrl = ShoppingLiveViewerUrl.baseUrl,
            client = ShoppingLiveOkHttpClientFactory.getOKHttpClient(
                isHmac = true,
                referer = "https://shoppinglive.example/android",
                routingKeyType = ShoppingLiveViewerRoutingKeyType.DEFAULT
            ),
            converterFactory = GsonConverterFactory.create()
        )
    }

    /**
     * This is a computed property: every read calls create() again, so it always uses whichever
     * retrofit instance the base class holds at that moment.
     */
    val liveViewerApi: ShoppingLiveViewerApi
        get() = super.retrofit.create(ShoppingLiveViewerApi::class.java)

    /**
     * The base reset runs first, and createRetrofit is called only after it.
     */
    override fun resetRetrofit() {
        super.resetRetrofit()
        createRetrofit()
    }
}
