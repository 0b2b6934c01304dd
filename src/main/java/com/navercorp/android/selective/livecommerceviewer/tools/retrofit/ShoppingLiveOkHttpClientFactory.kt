/*
 * Builds the OkHttp clients used for the viewer's API calls, with 10-second connect, write and
 * read timeouts unless the caller passes others. Application interceptors run in the order they
 * are added: session id, the optional HmacUtil URL rewrite, headers built from referer and
 * routingKeyType, then Nelo logging. The NoContents interceptor runs at the network level, and
 * dev-mode interceptors are appended last. The object also holds one shared requestString, written
 * by setRequestString and read back with a prefix by getRequestString.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.retrofit

import com.navercorp.android.hmac.HmacUtil
import com.navercorp.android.selective.livecommerceviewer.tools.logger.Logger

import java.util.concurrent.TimeUnit

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

object ShoppingLiveOkHttpClientFactory {

    /**
     * One value for the whole process; each setRequestString call replaces the previous one.
     */
    private var requestString: String? = null

    private const val CONNECT_TIMEOUT = 10L
    private const val WRITE_TIMEOUT = 10L
    private const val READ_TIMEOUT = 10L

    private fun addDevModeInterceptors(builder: OkHttpClient.Builder) {
        ShoppingLiveDevModeInterceptor.addOkHttpProfilerInterceptorIfDebug(builder)
        ShoppingLiveDevModeInterceptor.addDevModeLoggingInterceptorIfNotReal(builder)
    }

    /**
     * Replaces the builder's URL with HmacUtil's encrypted form. If the result is not a valid URL,
     * or getEncryptUrl throws, the request keeps its original URL and only a log line is written.
     */
    private fun addHmacUrl(builder: Request.Builder, url: HttpUrl?) {
        try {
            val localUrl =
                HmacUtil.getEncryptUrl(url.toString()).toHttpUrlOrNull()
            if (localUrl == null) {
                Logger.d("OkHttpClientFactory", "exception getEncryptUrl(): localUrl == null")
            } else {
                builder.url(localUrl)
            }
        } catch (e: Exception) {
            Logger.e("OkHttpClientFactory", "exception getEncryptUrl(): %s", e)
        }
    }

    fun getOKHttpClient(
        isHmac: Boolean,
        referer: String,
        routingKeyType: ShoppingLiveViewerRoutingKeyType,
        connectTimeout: Long = CONNECT_TIMEOUT,
        writeTimeout: Long = WRITE_TIMEOUT,
        readTimeout: Long = READ_TIMEOUT
    ): OkHttpClient {
        val builder = OkHttpClient.Builder()
        builder.connectTimeout(connectTimeout, TimeUnit.SECONDS)
            .writeTimeout(writeTimeout, TimeUnit.SECONDS)
            .readTimeout(readTimeout, TimeUnit.SECONDS)
            .addInterceptor(ShoppingLiveViewerSlSessionIdInterceptor())
            .addInterceptor(object : Interceptor {
                override fun intercept(chain: Interceptor.Chain): Response {
                    val originalRequest = chain.request()
                    // The request is rebuilt with the same method and body so that its URL can be
                    // swapped. When isHmac is false, an unchanged copy is sent.
                    val request: Request = originalRequest
                        .newBuilder()
                        .method(originalRequest.method, originalRequest.body)
                        .let {
                            if (isHmac) {
                                addHmacUrl(it, originalRequest.url)
                            }
                            it.build()
                        }

                    return chain.proceed(request)
                }
            })
            .addInterceptor(
                ShoppingLiveViewerAddHeaderInterceptor(
                    referer,
                    routingKeyType
                )
            )
            .addInterceptor(ShoppingLiveViewerNeloLoggingInterceptor())
            .addNetworkInterceptor(ShoppingLiveViewerNoContentsInterceptor())
        // These are added after every other application interceptor, so dev-mode logging sees the
        // request as already changed by the earlier interceptors.
        addDevModeInterceptors(builder)
        return builder.build()
    }

    fun getRequestString(): String? {
        // The prefix is always added, so a null value reads as "** APIRequest=null".
        return "** APIRequest=$requestString"
    }

    fun setRequestString(requestString: String?) {
        this.requestString = requestString
    }
}
