/*
 * Defines the params of a token request. Each implementation writes its own query string, while
 * codecs, quality and URL lifetime fall back to the companion defaults unless overridden.
 */
package com.naver.prismplayer.api.audioplatform

/** What the player asks the audio platform for when it requests an audio's token: sent as a query string. */
interface AudioCloudParams {
    /**
     * AudioCloud2 trims trailing '&' from this result and leaves the query out when it is empty.
     */
    fun toQueryString(): String

    /** The codecs the player takes, the platform's choice among them. */
    val acceptCodecs: List<Codec>
        get() = DEFAULT_ACCEPT_CODECS

    /** The quality asked for. */
    val quality: Quality
        get() = DEFAULT_QUALITY

    /** How long (s) the audio's URL the platform gives stays valid. */
    val urlExpirationTime: Int
        get() = DEFAULT_URL_EXPIRATION_TIME

    enum class Codec {
        AAC
    }

    enum class Quality {
        NORMAL
    }

    companion object {
        val DEFAULT_ACCEPT_CODECS: List<Codec> = listOf(Codec.AAC)

        val DEFAULT_QUALITY: Quality = Quality.NORMAL

        /**
         * 3600 s, one hour.
         */
        const val DEFAULT_URL_EXPIRATION_TIME: Int = 3600
    }
}
