/*
 * Holds audio download settings with a DRM scheme and user id, and turns them into a query string;
 * every setting but userId and drmType has a default.
 */
package com.naver.prismplayer.download

import androidx.annotation.IntRange
import com.naver.prismplayer.DrmScheme
import com.naver.prismplayer.api.audioplatform.AudioCloudParams
import com.naver.prismplayer.util.QueryStringBuilder

data class DrmAudioDownloadParams(

    @IntRange(from = 0, to = 100)
    override val minStorageSpacePercentage: Int = 10,

    override val downloadCoverImage: Boolean = true,

    override val acceptCodecs: List<AudioCloudParams.Codec> = AudioCloudParams.DEFAULT_ACCEPT_CODECS,

    override val quality: AudioCloudParams.Quality = AudioCloudParams.DEFAULT_QUALITY,

    override val urlExpirationTime: Int = 3600,

    internal val userId: String,

    internal val drmType: DrmScheme,

    internal val drmExpirationTimestamp: Long? = null,

) : AudioDownloadParams {

    /**
     * Parameters are appended in a fixed order; minStorageSpacePercentage and downloadCoverImage
     * are never added to the string.
     */
    override fun toQueryString(): String =
        QueryStringBuilder().apply {
            // An empty codec list leaves the key out entirely; two codecs are sent as one
            // comma-joined value, such as "A,B".
            if (acceptCodecs.isNotEmpty()) {
                appendRawParam("acceptCodecs", acceptCodecs.joinToString(","))
            }
            appendRawParam("quality", quality)
            appendRawParam("urlExpirationTime", urlExpirationTime)
            appendRawParam("userId", userId)
            appendRawParam("drmType", drmType)
            appendIfNotNull("drmExpirationTimestamp", drmExpirationTimestamp)
        }.toString()
}
