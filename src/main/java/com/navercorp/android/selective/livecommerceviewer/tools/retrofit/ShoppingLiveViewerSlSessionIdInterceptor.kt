/*
 * OkHttp interceptor that rewrites each outgoing request's URL through addSlSessionIdParam before
 * passing it down the chain.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.retrofit

import com.navercorp.android.selective.livecommerceviewer.tools.extension.addSlSessionIdParam
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the viewer's session id (slSessionId query parameter, renewed after 30 idle minutes) to
 * every API call, as the viewer's page URLs carry it.
 */
class ShoppingLiveViewerSlSessionIdInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // If the rewritten string does not parse as an HttpUrl, the original URL is sent
        // unchanged. newBuilder keeps the method, headers and body.
        val url = request.url.toString().addSlSessionIdParam().toHttpUrlOrNull() ?: request.url
        return chain.proceed(request.newBuilder().url(url).build())
    }
}
