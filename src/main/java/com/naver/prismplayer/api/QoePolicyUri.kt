/*
 * Gives the QoE policy address of each stage and the report addresses of the built-in policy, all
 * read from native keys.
 */
package com.naver.prismplayer.api

import com.naver.prismplayer.MediaApiRequest.ApiStage
import com.naver.prismplayer.nativesupport.NativeSupport

/**
 * Where the QoE policy of each stage is read (native keys 64, 65, 66), and the report URIs of the
 * built-in policy used when none can be read (keys 67: quality, 68: error).
 */
object QoePolicyUri {

    /**
     * Defaults to RELEASE. The when is exhaustive, so a new ApiStage value needs a key here.
     */
    @JvmStatic
    fun uriOf(apiStage: ApiStage = ApiStage.RELEASE): String {
        val key = when (apiStage) {
            ApiStage.DEVELOPMENT -> 64
            ApiStage.CANDIDATE -> 65
            ApiStage.RELEASE -> 66
        }
        return NativeSupport.getKey(context, key) ?: ""
    }

    /**
     * Read from the native key on every access, not cached.
     */
    @JvmStatic
    val MOCK_QUALITY: String
        get() = NativeSupport.getKey(context, 67) ?: ""

    @JvmStatic
    val MOCK_ERROR: String
        get() = NativeSupport.getKey(context, 68) ?: ""
}
