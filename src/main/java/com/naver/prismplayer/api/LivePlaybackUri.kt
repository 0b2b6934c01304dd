/*
 * Maps an API stage to the address of the live API.
 */
package com.naver.prismplayer.api

import com.naver.prismplayer.MediaApiRequest.ApiStage
import com.naver.prismplayer.nativesupport.NativeSupport
import com.naver.prismplayer.util.AudioUri

/**
 * The live cloud API of each stage (play info, polling status): native keys 60 (development),
 * 61 (candidate) and 62 (release); its requests go unsigned.
 */
object LivePlaybackUri {

    /**
     * Defaults to RELEASE.
     */
    @JvmStatic
    fun uriOf(apiStage: ApiStage = ApiStage.RELEASE): AudioUri {
        // This when is exhaustive, so a new ApiStage value will not compile until it is given a
        // key here.
        val key = when (apiStage) {
            ApiStage.DEVELOPMENT -> 60
            ApiStage.CANDIDATE -> 61
            ApiStage.RELEASE -> 62
        }
        return AudioUri(NativeSupport.getKey(context, key), null)
    }
}
