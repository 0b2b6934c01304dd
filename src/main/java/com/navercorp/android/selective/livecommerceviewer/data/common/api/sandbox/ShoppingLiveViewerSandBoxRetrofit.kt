/*
 * Supplies typed API proxies for the live viewer's sandbox routing. createRetrofit joins
 * ShoppingLiveViewerUrl.baseUrl, a Gson converter and an OkHttpClient made with the SANDBOX
 * routing key and a fixed shoppinglive URL string. The functions and properties below create their
 * interfaces from the retrofit instance held by BaseRetrofit, so all of them share that one client
 * and base URL. resetRetrofit follows the same order as the notification-setting object: base
 * reset first, then a rebuild.
 */
package com.navercorp.android.selective.livecommerceviewer.data.common.api.sandbox

import com.navercorp.android.selective.livecommerceviewer.data.common.api.contents.ShoppingLiveViewerContentsApi
import com.navercorp.android.selective.livecommerceviewer.data.common.api.pager.ShoppingLiveViewerPagerApi
import com.navercorp.android.selective.livecommerceviewer.data.common.api.solution.ShoppingLiveViewerSolutionSandBoxApi
import com.navercorp.android.selective.livecommerceviewer.data.live.ShoppingLiveViewerLiveApi
import com.navercorp.android.selective.livecommerceviewer.data.replay.ShoppingLiveViewerReplayApi
import com.navercorp.android.selective.livecommerceviewer.data.shortclip.ShoppingLiveViewerShortClipApi
import com.navercorp.android.selective.livecommerceviewer.prismplayer.pip.overlaypip.ShoppingLiveViewerOverlayPipApi
import com.navercorp.android.selective.livecommerceviewer.tools.retrofit.BaseRetrofit
import com.navercorp.android.selective.livecommerceviewer.tools.retrofit.ShoppingLiveOkHttpClientFactory
import com.navercorp.android.selective.livecommerceviewer.tools.retrofit.ShoppingLiveViewerRoutingKeyType
import com.navercorp.android.selective.livecommerceviewer.tools.url.ShoppingLiveViewerUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ShoppingLiveViewerSandBoxRetrofit : BaseRetrofit() {

    override fun createRetrofit(): Retrofit {
        val baseUrl: String = ShoppingLiveViewerUrl.baseUrl
        // Each API created here uses this client, so requests from the pager, contents, live,
        // replay, overlay pip and short-clip interfaces all carry the SANDBOX routing key.
        val client: OkHttpClient = ShoppingLiveOkHttpClientFactory.getOKHttpClient(
            true,
            "https://shoppinglive.naver.com/android",
            ShoppingLiveViewerRoutingKeyType.SANDBOX
        )
        val gsonConvertFactory: GsonConverterFactory = GsonConverterFactory.create()

        return buildRetrofit(baseUrl, client, gsonConvertFactory)
    }

    fun getPagerApi(): ShoppingLiveViewerPagerApi = retrofit.create(ShoppingLiveViewerPagerApi::class.java)

    internal fun getContentsApi(): ShoppingLiveViewerContentsApi = retrofit.create(ShoppingLiveViewerContentsApi::class.java)

    /**
     * These are custom getters, not stored values. Each read calls retrofit.create again, which in
     * Retrofit builds a fresh proxy, so the result follows whichever retrofit instance the base
     * holds at that moment.
     */
    val liveViewerSolutionSandBoxApi: ShoppingLiveViewerSolutionSandBoxApi
        get() = retrofit.create(ShoppingLiveViewerSolutionSandBoxApi::class.java)

    fun getLiveViewerSandBoxApi(): ShoppingLiveViewerSandBoxApi = retrofit.create(ShoppingLiveViewerSandBoxApi::class.java)

    internal val liveApi: ShoppingLiveViewerLiveApi get() = retrofit.create(ShoppingLiveViewerLiveApi::class.java)

    internal val replayApi: ShoppingLiveViewerReplayApi get() = retrofit.create(ShoppingLiveViewerReplayApi::class.java)

    internal val overlayPip: ShoppingLiveViewerOverlayPipApi get() = retrofit.create(ShoppingLiveViewerOverlayPipApi::class.java)

    fun getShortClipApi(): ShoppingLiveViewerShortClipApi = retrofit.create(ShoppingLiveViewerShortClipApi::class.java)

    /**
     * The base reset runs first, and createRetrofit then builds with the sandbox client again.
     */
    override fun resetRetrofit() {
        super.resetRetrofit()
        createRetrofit()
    }
}
