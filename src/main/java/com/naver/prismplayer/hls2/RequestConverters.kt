/*
 * Converts an ExoPlayer DataSpec to the interceptor's request type and back. buildRequest copies
 * the URI, method, body, headers, position and length. It stores DataSpec fields that the request
 * type lacks under fixed user-data keys, and buildDataSpec reads those keys back into the builder.
 * Caller user data is added after those fields, so a caller entry with the same key replaces them.
 */
package com.naver.prismplayer.hls2

import com.google.android.exoplayer2.upstream.DataSpec
import com.naver.prismplayer.playback.RequestInterceptor
import com.naver.prismplayer.util.upperCase

private fun buildRequest(
    spec: DataSpec,
    userData: Map<String, Any>
): RequestInterceptor.InterceptorRequest {
    // If reading the method string throws, the method becomes null, and buildDataSpec then leaves
    // the builder's default method in place.
    val method = runCatching { spec.httpMethodString }.getOrNull()
    val headers = spec.httpRequestHeaders.toMutableMap()
    // DataSpec fields without a request counterpart travel in the user data.
    val mergedUserData = LinkedHashMap<String, Any>()
    spec.key?.let { mergedUserData["key"] = it }
    mergedUserData["flags"] = spec.flags
    spec.customData?.let { mergedUserData["customData"] = it }
    mergedUserData["uriPositionOffset"] = spec.uriPositionOffset
    // If the caller supplies flags = 2, for example, it replaces spec.flags in the rebuilt spec.
    mergedUserData.putAll(userData)

    return RequestInterceptor.InterceptorRequest(
        uri = spec.uri,
        method = method,
        body = spec.httpBody,
        headers = headers,
        position = spec.position,
        length = spec.length,
        userData = mergedUserData
    )
}

private fun buildDataSpec(request: RequestInterceptor.InterceptorRequest): DataSpec {
    val builder = DataSpec.Builder()
        .setUri(request.uri)

    // Only HEAD, POST and GET, compared after upperCase, set a method. Any other name, such as
    // PUT, keeps the builder's default.
    request.method?.let { method ->
        val methodInt = when (method.upperCase()) {
            "HEAD" -> DataSpec.HTTP_METHOD_HEAD
            "POST" -> DataSpec.HTTP_METHOD_POST
            "GET" -> DataSpec.HTTP_METHOD_GET
            else -> null
        }
        methodInt?.let { builder.setHttpMethod(it) }
    }

    builder.setHttpRequestHeaders(request.headers.toMap())

    builder.setPosition(request.position)
        .setLength(request.length)

    // The casts expect the types that buildRequest stored: flags as Int and uriPositionOffset as
    // Long. An entry of any other type, such as flags of 1L, is skipped without error.
    val customData = request.userData
    (customData["key"] as? String)?.let { builder.setKey(it) }
    (customData["flags"] as? Int)?.let { builder.setFlags(it) }
    customData["customData"]?.let { builder.setCustomData(it) }
    (customData["uriPositionOffset"] as? Long)?.let { builder.setUriPositionOffset(it) }

    return builder.build()
}
