/*
 * Builds OkHttp clients that attach login and device-token cookies to each outgoing request and
 * record each request for logging. The first interceptor copies the request and adds the cookies.
 * The second runs after it, stores the resulting request's text in requestString and logs its
 * header names. requestString is one field shared by all clients from this object, so it holds
 * whichever request passed through most recently, and the manager reads it when logging responses.
 */
package com.navercorp.android.selective.livecommerceviewer.data.common.api.navernotificationsetting

import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveViewerCookieManager
import com.navercorp.android.selective.livecommerceviewer.tools.extension.runIfNotNullAndNotBlank
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.tools.url.UrlEncoder
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.TimeUnit

internal object ShoppingLiveNaverNotificationSettingOkHttpClientFactory {
    private val TAG = this::class.java.simpleName

    private const val CONNECT_TIMEOUT = 10L

    private const val WRITE_TIMEOUT = 10L

    private const val READ_TIMEOUT = 10L

    /**
     * The getter always adds a prefix, so before any request it reads "** APIRequest=null".
     */
    var requestString: String? = null
        get() = "** APIRequest=$field"

    private fun addHeaderCookie(request: Request, requestBuilder: Request.Builder) {
        // Any throwable here is logged and swallowed. Since the header is only set at the end, the
        // request then proceeds without the added cookies.
        try {
            val cookies = mutableListOf<String>()
            with(ShoppingLiveViewerSdkConfigsManager) {
                getNaverLoginCookie().runIfNotNullAndNotBlank { cookie ->
                    cookies.add(cookie)
                }
                getDeviceToken().runIfNotNullAndNotBlank { deviceToken ->
                    // Braces are kept unescaped after URL encoding
                    val encodeDeviceToken = UrlEncoder.encode(deviceToken).replace("%7B", "{", true).replace("%7D", "}", true)
                    ShoppingLiveViewerLogger.iWithNelo(TAG, "$TAG > addHeaderCookies() : encodeDeviceToken=${encodeDeviceToken}")
                    cookies.add("deviceToken=$encodeDeviceToken")
                }
            }
            // With neither cookie available, the request's own Cookie header is left untouched.
            // Otherwise the existing value and the new cookies go to addCookie, and its result
            // replaces the header.
            if (cookies.isNotEmpty()) {
                requestBuilder.header(
                    "Cookie",
                    ShoppingLiveViewerCookieManager().addCookie(request.headers["Cookie"], cookies)
                )
            }
        } catch (throwable: Throwable) {
            ShoppingLiveViewerLogger.eWithNelo(TAG, "$TAG > addHeaderCookies() ==> ", throwable)
        }
    }

    /**
     * Each timeout is in seconds and defaults to 10.
     */
    fun getOKHttpClient(connectTimeout: Long = CONNECT_TIMEOUT, writeTimeout: Long = WRITE_TIMEOUT, readTimeout: Long = READ_TIMEOUT) : OkHttpClient =
        OkHttpClient.Builder()
            .connectTimeout(connectTimeout, TimeUnit.SECONDS)
            .writeTimeout(writeTimeout, TimeUnit.SECONDS)
            .readTimeout(readTimeout, TimeUnit.SECONDS)
            .addInterceptor { chain ->
                chain.request().let { request ->
                    request.newBuilder()
                        .method(request.method, request.body)
                        .apply {
                            addHeaderCookie(request, this)
                        }
                        .build().let { compressRequest ->
                            chain.proceed(compressRequest)
                        }
                }
            }
            .addInterceptor { chain ->
                requestString = chain.request().toString()
                ShoppingLiveViewerLogger.iWithNelo(TAG, "$TAG > getOKHttpClient() : ShoppingLiveViewerSdkConfigsManager.getDeviceToken()=${ShoppingLiveViewerSdkConfigsManager.getDeviceToken()}, \nfinal header names=" + chain.request().headers.names())
                // Proceeds with the request unchanged, since this interceptor only records and
                // logs.
                chain.proceed(chain.request())
            }
            .build()
}
