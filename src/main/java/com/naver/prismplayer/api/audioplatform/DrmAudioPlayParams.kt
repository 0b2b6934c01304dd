/*
 * Encodes the params for playing a DRM-protected audio as the query of an audio token request.
 */
package com.naver.prismplayer.api.audioplatform

import com.naver.prismplayer.DrmScheme
import com.naver.prismplayer.util.QueryStringBuilder

/** Playing a DRM-protected audio: the listener ([userId]) and the DRM the player takes ([drmType]). */
data class DrmAudioPlayParams @JvmOverloads constructor(
    val userId: String,
    val drmType: DrmScheme,
    val drmExpirationTimestamp: Long? = null
) : AudioCloudParams {

    /**
     * userId and drmType are always written, and drmExpirationTimestamp only when it is non-null;
     * the result is the builder's string.
     */
    override fun toQueryString(): String =
        QueryStringBuilder().apply {
            appendParam("userId", userId)
            // The scheme's own string is sent, not the enum name.
            appendParam("drmType", drmType.scheme)
            drmExpirationTimestamp?.let { appendParam("drmExpirationTimestamp", it) }
        }.toString()
}
