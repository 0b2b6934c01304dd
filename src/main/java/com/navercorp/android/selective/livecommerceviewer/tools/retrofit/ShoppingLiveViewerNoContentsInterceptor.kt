/*
 * Any response whose status is not 204 or 205 passes through unchanged; a 204 or 205 is rebuilt
 * with status 200 and a "{}" JSON body, keeping the request and headers that newBuilder copies.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.retrofit

import java.net.HttpURLConnection
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

/** http status code 가 204, 205 일때는 반환할 컨텐츠가 없다 */
private val noContentHttpStatusCodes = arrayOf(HttpURLConnection.HTTP_NO_CONTENT, HttpURLConnection.HTTP_RESET)

/**
 * Network interceptor: an answer without content (204, 205) reaches the converters as an empty
 * JSON object with status 200, so calls expecting a body do not fail on the empty one.
 */
class ShoppingLiveViewerNoContentsInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        // Only these two codes are rewritten, so error statuses still reach the caller as they
        // came.
        if (response.code !in noContentHttpStatusCodes) {
            return response
        }
        return response.newBuilder()
            .code(HttpURLConnection.HTTP_OK)
            .body("{}".toResponseBody("application/json".toMediaTypeOrNull()))
            .build()
    }
}
