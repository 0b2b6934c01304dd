package com.naver.prismplayer

import android.net.Uri

/**
 * The server APIs a playing media calls back: the "watching" report, the live polling status and
 * the stay-connected call, on the API stage the media was loaded from.
 */
class MediaApiRequest @JvmOverloads constructor(
    val watching: MediaApiDetail? = null,
    val pollingStatus: MediaApiDetail? = null,
    val stayConnectedApi: MediaApiDetail? = null,
    val apiStage: ApiStage = ApiStage.RELEASE
) {

    /** Which server a media's APIs are on. */
    enum class ApiStage {
        DEVELOPMENT,
        CANDIDATE,
        RELEASE
    }

    /**
     * One API: its [uri], the key its requests are signed with ([hmacKey], none when unsigned)
     * and the [parameter]s that go with each call.
     */
    data class MediaApiDetail @JvmOverloads constructor(
        val uri: Uri,
        val hmacKey: String? = null,
        val parameter: Map<String, String> = emptyMap()
    )

    override fun toString(): String =
        "MediaApiRequest(watching=$watching, pollingStatus=$pollingStatus, stayConnectedApi=$stayConnectedApi, apiStage=$apiStage)"
}
