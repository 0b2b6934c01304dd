/*
 * Supplies LCS API access. createRetrofit combines the lcsDomain base URL, the header-adding
 * client from ShoppingLiveLcsOkHttpClientFactory and a Gson converter, and lcsApi turns the result
 * into a ShoppingLiveLcsApi proxy that the repository uses for its requests.
 */
package com.navercorp.android.selective.livecommerceviewer.data.common.api.lcs

import com.navercorp.android.selective.livecommerceviewer.tools.retrofit.BaseRetrofit
import com.navercorp.android.selective.livecommerceviewer.tools.url.ShoppingLiveViewerUrl
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ShoppingLiveLcsRetrofit : BaseRetrofit() {

    override fun createRetrofit(): Retrofit {
        return buildRetrofit(
            baseUrl = ShoppingLiveViewerUrl.lcsDomain,
            client = ShoppingLiveLcsOkHttpClientFactory.getOKHttpClient(),
            converterFactory = GsonConverterFactory.create()
        )
    }

    /**
     * Each read calls retrofit.create, so every access returns a new proxy built from the current
     * retrofit.
     */
    val lcsApi: ShoppingLiveLcsApi
        get() = retrofit.create(ShoppingLiveLcsApi::class.java)

    /**
     * The rebuilt Retrofit is created eagerly here rather than waiting for the next read of
     * retrofit.
     */
    override fun resetRetrofit() {
        super.resetRetrofit()
        createRetrofit()
    }
}
