/*
 * Builds the Retrofit instance for the short-form API from the shared base URL, an OkHttp client
 * set up for HMAC signing, a fixed referer and INTERNAL routing, and Gson conversion. Callers
 * reach the API only through getInternalApi, which reads the inherited retrofit property each
 * time.
 */
package com.navercorp.android.selective.livecommerceviewer.data.common.api.shortform

import com.navercorp.android.selective.livecommerceviewer.tools.retrofit.BaseRetrofit
import com.navercorp.android.selective.livecommerceviewer.tools.retrofit.ShoppingLiveOkHttpClientFactory
import com.navercorp.android.selective.livecommerceviewer.tools.retrofit.ShoppingLiveViewerRoutingKeyType
import com.navercorp.android.selective.livecommerceviewer.tools.url.ShoppingLiveViewerUrl
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ShoppingLiveViewerShortFormRetrofit : BaseRetrofit() {
    /**
     * Every setting is fixed here rather than passed in, so changing the host, signing or routing
     * for short-form calls means editing this builder.
     */
    override fun createRetrofit(): Retrofit = buildRetrofit(
        baseUrl = ShoppingLiveViewerUrl.baseUrl,
        client = ShoppingLiveOkHttpClientFactory.getOKHttpClient(
            isHmac = true,
            referer = "https://app.example/android",
            routingKeyType = ShoppingLiveViewerRoutingKeyType.INTERNAL
        ),
        converterFactory = GsonConverterFactory.create()
    )

    /**
     * Runs the base reset first, then builds again, reading ShoppingLiveViewerUrl.baseUrl afresh
     * at that moment.
     */
    override fun resetRetrofit() {
        super.resetRetrofit()
        createRetrofit()
    }

    /**
     * Creates a new service proxy on every read from whatever client is current, so a reset is
     * reflected without calling this again.
     */
    fun getInternalApi(): ShoppingLiveViewerShortFormApi =
        retrofit.create(ShoppingLiveViewerShortFormApi::class.java)

}
