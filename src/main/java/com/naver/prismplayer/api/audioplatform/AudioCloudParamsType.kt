package com.naver.prismplayer.api.audioplatform

/** What the player asks the audio platform for when it requests an audio's token: sent as a query string. */
interface AudioCloudParams {
    fun toQueryString(): String
}
