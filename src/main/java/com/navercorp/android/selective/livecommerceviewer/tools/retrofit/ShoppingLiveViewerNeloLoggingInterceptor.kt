/*
 * Records each API call for logging and returns the response unchanged. The request's string form
 * is stored in ShoppingLiveOkHttpClientFactory before the call proceeds. Afterwards an apiInfo
 * text holding the URL, plus header names for external viewers, goes to
 * ShoppingLiveViewerNeloHelper.log. Two more blocks, each guarded by literal string comparisons,
 * log the full request and response and the external token expiry details.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.retrofit

import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager
import com.navercorp.android.selective.livecommerceviewer.livesolution.ShoppingLiveViewerExternalTokenManager
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.tools.nelo.ShoppingLiveViewerNeloHelper
import java.util.Date
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Logging interceptor for Nelo.
 */
internal class ShoppingLiveViewerNeloLoggingInterceptor: Interceptor {
    private val TAG = ShoppingLiveViewerNeloLoggingInterceptor::class.java.simpleName

    override fun intercept(chain: Interceptor.Chain): Response {
        val usableRequest = chain.request()
        // This is stored before proceed, so the request string is recorded even if the call
        // throws.
        ShoppingLiveOkHttpClientFactory.setRequestString(usableRequest.toString())
        val response = chain.proceed(chain.request())

        // Request/Response Log
        if ("real" == "dev" || "real" == "qa" || "real" == "stage") {
            ShoppingLiveViewerLogger.iWithNelo(
                TAG,
                "ShoppingLiveViewerNeloLoggingInterceptor > intercept() \n** APIRequest=$usableRequest, \n** APIResponse=$response"
            )
        }

        // API info Log (header names only, values may hold credentials)
        var apiInfo = "(1) API URL : ${usableRequest.url}"
        if (ShoppingLiveViewerSdkConfigsManager.isExternalViewer()) {
            // names() returns a set, so a header sent more than once is listed once.
            apiInfo += "\n(2) API Header : ${usableRequest.headers.names()}"
        }
        ShoppingLiveViewerNeloHelper.log(safeValue = apiInfo)

        // Ext user token Log for Debug during test
        if ("real" == "dev" || "real" == "qa" || "real" == "stage") {
            val externalTokenInfo = ShoppingLiveViewerExternalTokenManager.getExternalTokenInfo()
            // The expiry millis are turned into Date for readable output. When the token info is
            // null, both dates stay null.
            val accessTokenExpiredDate = externalTokenInfo?.accessTokenExpireTimeMillis?.let { Date(it) }
            val refreshTokenExpiredDate = externalTokenInfo?.refreshTokenExpireTimeMillis?.let { Date(it) }
            val accessTokenExpire = ShoppingLiveViewerExternalTokenManager.isAccessTokenExpired()
            val isRefreshTokenExpired = ShoppingLiveViewerExternalTokenManager.isRefreshTokenExpired()
            ShoppingLiveViewerLogger.iWithNelo(TAG,
                "ShoppingLiveOkHttpClientFactory > apiInfo=$apiInfo, \n"
                    + "externalTokenInfo=$externalTokenInfo, \n"
                    + "accessTokenExpiredDate=$accessTokenExpiredDate, \n"
                    + "accessTokenExpire=$accessTokenExpire, \n"
                    + "refreshTokenExpiredDate=$refreshTokenExpiredDate, \n"
                    + "isRefreshTokenExpired=$isRefreshTokenExpired")
        }

        // The logging above uses only toString, the URL and header names, so the response body is
        // not read and remains available to the caller.
        return response
    }
}
