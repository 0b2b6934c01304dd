/*
 * Adds a set of request headers to each call passing through an OkHttp chain. intercept copies the
 * incoming request into a builder, hands it to addHeader, then proceeds with the rebuilt request.
 * addHeader reads the login cookie, external service id, SL-CTX state and external access token
 * from shared singletons, and builds a carrier string from the device's connectivity state.
 * Optional headers are added only when their value is non-null and non-blank, and channel
 * subscribe URLs also get a per-channel cookie header.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.retrofit

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkManager
import com.navercorp.android.selective.livecommerceviewer.livesolution.ShoppingLiveViewerExternalTokenManager
import com.navercorp.android.selective.livecommerceviewer.tools.LocaleCompat
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveViewerCookieManager
import com.navercorp.android.selective.livecommerceviewer.tools.extension.getOrEmpty
import com.navercorp.android.selective.livecommerceviewer.tools.extension.runIfNotNullAndNotBlank
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.tools.useragentfinder.ShoppingLiveViewerUserAgentFinder
import com.navercorp.android.selective.livecommerceviewer.tools.utils.getCurrentNetworkCountry
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import org.apache.commons.lang3.StringUtils

/**
 * Intercepts requests and adds the headers.
 */
internal class ShoppingLiveViewerAddHeaderInterceptor(
        private val referer: String,
        private val routingKeyType: ShoppingLiveViewerRoutingKeyType) : Interceptor {

    private val TAG = ShoppingLiveViewerAddHeaderInterceptor::class.java.simpleName

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest: Request = chain.request()
        // newBuilder already carries the method and body, so setting them again leaves the request
        // as it was while headers are appended.
        val builder: Request.Builder = originalRequest.newBuilder().method(
            originalRequest.method,
            originalRequest.body
        )

        addHeader(
            originalRequest = originalRequest,
            builder = builder,
            referer = referer,
            routingKeyType = routingKeyType
        )

        // Headers are added with addHeader, so a header the original request already had keeps its
        // value and the new one is appended beside it.
        return chain.proceed(builder.build())
    }

    private fun addHeader(
        originalRequest: Request,
        builder: Request.Builder,
        referer: String?,
        routingKeyType: ShoppingLiveViewerRoutingKeyType
    ) {
        // Header : Cookie
        with (ShoppingLiveViewerSdkConfigsManager) {
            getNaverLoginCookie().runIfNotNullAndNotBlank {
                builder.addHeader("Cookie", it)
            }
        }

        // Human-readable product name of the client software.
        builder.addHeader("User-Agent", ShoppingLiveViewerUserAgentFinder.appUserAgent)

        // Header : Accept-Language
        builder.addHeader(
            "Accept-Language",
            LocaleCompat.getLocale(ShoppingLiveViewerSdkManager.applicationContext).language
        )

        // Header : Carrier
        builder.addHeader("x-selective-carrier", getCarrier())

        // Header : Referer
        referer.runIfNotNullAndNotBlank {
            builder.addHeader("Referer", it)
        }

        // Header : Routing Key
        builder.addHeader("apigw-routing-key", routingKeyType.routingKeyValue)

        // X-External-Servcie-Id
        with (ShoppingLiveViewerSdkConfigsManager) {
            getExternalServiceId().runIfNotNullAndNotBlank {
                builder.addHeader("X-EXTERNAL-SERVICE-ID", it)
            }
        }

        // Sending SL-CTX
        builder.addSlCtxHeaderIfNeeded("ShoppingLiveViewerAddHeaderInterceptor")

        // Every header above is added outside the try block below, so a failure while reading the
        // subscribe URL cannot remove them.
        addHeaderIfSolution(builder)

        try {
            val originalUrl: HttpUrl = originalRequest.url

            if (originalUrl.toString().isChannelSubscribeUrl()) {
                // The channel id is the second-to-last path segment: /v1/channels/123/subscribe
                // has pathSize 4, so index 2 gives "123". A path too short for that index throws,
                // and the error is caught below.
                val channelId: String = originalUrl.pathSegments[originalUrl.pathSize - 2]
                /*
                해당 API를 호출하는 경우 요청 헤더에
                X-CPA-{channelId} = {cookie} 형태로 cookie를 넘깁니다.
            */
                val cpaWebCookie: String? = ShoppingLiveViewerCookieManager().getCpaWebCookies(channelId)
                cpaWebCookie.runIfNotNullAndNotBlank {
                    builder.addHeader("X-CPA-$channelId", it)
                }
            }
        } catch (throwable: Throwable) {
            // The error is only logged, and the request proceeds without the X-CPA header.
            ShoppingLiveViewerLogger.eWithNelo(this.TAG,"addHeader() ==> ", throwable)
        }
    }

    private fun addHeaderIfSolution(builder: Request.Builder) {
        with(ShoppingLiveViewerSdkConfigsManager) {
            // The token header is sent only for external viewers whose isNaverAuthAccountType() is
            // false, and only when a non-blank token exists.
            if (isExternalViewer() && !isNaverAuthAccountType()) {
                ShoppingLiveViewerExternalTokenManager.getAccessToken().runIfNotNullAndNotBlank {
                    /** 인증 뷰어 및 공개 뷰어 */
                    builder.addHeader(
                        "X-EXTERNAL-USER-ACCESS-TOKEN",
                        ShoppingLiveViewerExternalTokenManager.getAccessToken().getOrEmpty()
                    )
                }
            }
        }
    }

    private fun getCarrier(): String {
        // With no application context, the literal "context null" becomes the carrier header
        // value.
        val ctx: Context = ShoppingLiveViewerSdkManager.applicationContext ?: return "context null"
        var carrierCode: String = getCurrentNetworkCountry(ctx)

        // If the service is not a ConnectivityManager, or the network is not connected or not
        // Wi-Fi, the country code is returned unchanged.
        ctx.getSystemService(Context.CONNECTIVITY_SERVICE).let { connectivityManager ->
            if (connectivityManager is ConnectivityManager) {
                val networkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo

                if (networkInfo?.isConnected == true) {
                    if (ConnectivityManager.TYPE_WIFI == networkInfo.type) {
                        // For example, a country code "X" on Wi-Fi becomes "X_wifi", and an empty
                        // code becomes "wifi".
                        carrierCode = if (StringUtils.isEmpty(carrierCode)) "wifi" else "${carrierCode}_wifi"
                    }
                }
            }
        }

        return carrierCode
    }
}
