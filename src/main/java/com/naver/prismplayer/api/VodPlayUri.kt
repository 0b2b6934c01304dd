/*
 * Picks the play API endpoint for a server stage, API version and region. Each table maps the
 * three stages to an AudioUri built from a decoded native key, with null as its second argument.
 * The tables are built lazily, on first access, and reused after that. Version 3 ignores region;
 * any other version uses the version 2 tables.
 */
package com.naver.prismplayer.api

import com.naver.prismplayer.MediaApiRequest.ApiStage
import com.naver.prismplayer.nativesupport.NativeSupport
import com.naver.prismplayer.util.AudioUri
import com.naver.prismplayer.util.decoded
import com.naver.prismplayer.util.defaultRegion
import com.naver.prismplayer.util.isJapanWdm

object VodPlayUri {
    // play api v2 endpoints, keys come from the native key store
    private val playApi2Map: Map<ApiStage, AudioUri> by lazy {
        mapOf(
            ApiStage.DEVELOPMENT to AudioUri(NativeSupport.getKey(context, 50).decoded(), null),
            ApiStage.CANDIDATE to AudioUri(NativeSupport.getKey(context, 51).decoded(), null),
            ApiStage.RELEASE to AudioUri(NativeSupport.getKey(context, 52).decoded(), null)
        )
    }

    // play api v2 endpoints used for the japanese region
    private val japanPlayApi2Map: Map<ApiStage, AudioUri> by lazy {
        mapOf(
            ApiStage.DEVELOPMENT to AudioUri(NativeSupport.getKey(context, 53).decoded(), null),
            ApiStage.CANDIDATE to AudioUri(NativeSupport.getKey(context, 54).decoded(), null),
            ApiStage.RELEASE to AudioUri(NativeSupport.getKey(context, 55).decoded(), null)
        )
    }

    // play api v3 endpoints
    private val playApi3Map: Map<ApiStage, AudioUri> by lazy {
        mapOf(
            ApiStage.DEVELOPMENT to AudioUri(NativeSupport.getKey(context, 56).decoded(), null),
            ApiStage.CANDIDATE to AudioUri(NativeSupport.getKey(context, 57).decoded(), null),
            ApiStage.RELEASE to AudioUri(NativeSupport.getKey(context, 58).decoded(), null)
        )
    }

    /**
     * Always asks for version 2 with the default region, so it reads the Japan table whenever that
     * region passes isJapanWdm.
     */
    fun hmacOf(apiStage: ApiStage): String? =
        uriOf(apiStage, 2)?.hmac()

    /**
     * The region default, defaultRegion(), is evaluated on each call that omits it; null is
     * returned only for a stage absent from the chosen table.
     */
    fun uriOf(apiStage: ApiStage, version: Int, region: String? = defaultRegion()): AudioUri? {
        return when (version) {
            // For example, uriOf(RELEASE, 3, anyRegion) returns this entry without checking the
            // region.
            3 -> playApi3Map[apiStage]
            else -> {
                // Versions 1, 2 and 4 all reach this branch alike.
                if (region.isJapanWdm()) {
                    japanPlayApi2Map[apiStage]
                } else {
                    playApi2Map[apiStage]
                }
            }
        }
    }
}
