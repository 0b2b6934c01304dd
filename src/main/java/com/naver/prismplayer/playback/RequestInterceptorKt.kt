/*
 * createInterceptor wraps a lambda as a RequestInterceptor, passing each request and the
 * executeRequest callback straight through to it.
 */
package com.naver.prismplayer.playback

fun createInterceptor(interceptor: (request: RequestInterceptor.InterceptorRequest, executeRequest: (RequestInterceptor.InterceptorRequest) -> RequestInterceptor.InterceptorResponse) -> RequestInterceptor.InterceptorResponse?) =
    object : RequestInterceptor {
        override fun intercept(
            request: RequestInterceptor.InterceptorRequest,
            executeRequest: (RequestInterceptor.InterceptorRequest) -> RequestInterceptor.InterceptorResponse
        ): RequestInterceptor.InterceptorResponse? {
            // A null result from the lambda is returned unchanged. Whether executeRequest runs at
            // all is up to the lambda.
            return interceptor(request, executeRequest)
        }
    }
