/*
 * Builds the OkHttpClient used for LCS calls. Every request passes through an interceptor that
 * rebuilds it with the same method and body. The interceptor then sets headers in a fixed order:
 * User-Agent, the login Cookie, the slCtx header, and finally the stored NNB Cookie. A body-level
 * logging interceptor is added only when the SDK reports an external viewer.
 */
package com.navercorp.android.selective.livecommerceviewer.data.common.api.lcs

import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager
import com.navercorp.android.selective.livecommerceviewer.tools.extension.runIfNotNullAndNotBlank
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.tools.preference.DefaultPreference
import com.navercorp.android.selective.livecommerceviewer.tools.retrofit.addSlCtxHeaderIfNeeded
import com.navercorp.android.selective.livecommerceviewer.tools.retrofit.ShoppingLiveViewerDevModeLoggingInterceptor
import com.navercorp.android.selective.livecommerceviewer.tools.useragentfinder.ShoppingLiveViewerUserAgentFinder
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.TimeUnit

object ShoppingLiveLcsOkHttpClientFactory {

    private val TAG = ShoppingLiveLcsOkHttpClientFactory::class.java.simpleName

    /**
     * Default timeouts, in seconds, used by getOKHttpClient.
     */
    private const val READ_TIMEOUT = 10L
    private const val WRITE_TIMEOUT = 10L
    private const val CONNECT_TIMEOUT = 10L

    private fun addHeader(builder: Request.Builder) {
        builder.header(
            name = "User-Agent",
            value = ShoppingLiveViewerUserAgentFinder.lcsUserAgent
        )

        // The Cookie header is set only when the login cookie is non-null and non-blank; otherwise
        // the request keeps any Cookie it already carried.
        ShoppingLiveViewerSdkConfigsManager.getNaverLoginCookie().runIfNotNullAndNotBlank {
            builder.header("Cookie", it)
        }

        builder.addSlCtxHeaderIfNeeded("ShoppingLiveLcsOkHttpClientFactory")

        addHeaderIfSolution(builder)
    }

    private fun addHeaderIfSolution(builder: Request.Builder) {
        ShoppingLiveViewerLogger.iWithNelo(
            TAG,
            "addHeader() > NNB, DefaultPreference.getString(ShoppingLiveViewerPreferenceKey.LIVE_SOLUTION_NNB)=${
                DefaultPreference.getString("liveSolutionNnb")
            }"
        )
        // Request.Builder.header replaces an existing value with the same name, so a non-blank NNB
        // value becomes the only Cookie and overrides the login cookie set just before.
        DefaultPreference.getString("liveSolutionNnb")
            .runIfNotNullAndNotBlank {
                builder.header("Cookie", it)
            }
    }

    /**
     * Each call creates a new client. Arguments are read as seconds, so
     * getOKHttpClient(connectTimeout = 5) gives a 5 s connect timeout and 10 s read and write
     * timeouts.
     */
    fun getOKHttpClient(
        connectTimeout: Long = CONNECT_TIMEOUT,
        writeTimeout: Long = WRITE_TIMEOUT,
        readTimeout: Long = READ_TIMEOUT
    ): OkHttpClient {
        val okHttpClientBuilder = OkHttpClient.Builder()
            .connectTimeout(connectTimeout, TimeUnit.SECONDS)
            .writeTimeout(writeTimeout, TimeUnit.SECONDS)
            .readTimeout(readTimeout, TimeUnit.SECONDS)
            .addInterceptor { chain ->
                // 1. 원본 요청 가져오기
                val originalRequest = chain.request()

                // 2. 요청 빌더 생성
                val requestBuilder = originalRequest.newBuilder()

                // 3. 메서드와 바디 설정
                requestBuilder.method(originalRequest.method, originalRequest.body)

                // 4. 커스텀 헤더 추가
                addHeader(requestBuilder)

                // 5. 변경된 요청으로 진행
                val newRequest = requestBuilder.build()

                return@addInterceptor chain.proceed(newRequest)
            }

        // 로깅
        if (ShoppingLiveViewerSdkConfigsManager.isExternalViewer()) {
            okHttpClientBuilder.addInterceptor(
                ShoppingLiveViewerDevModeLoggingInterceptor().apply {
                    setLevel(ShoppingLiveViewerDevModeLoggingInterceptor.Level.BODY)
                }
            )
        }

        return okHttpClientBuilder.build()
    }
}
