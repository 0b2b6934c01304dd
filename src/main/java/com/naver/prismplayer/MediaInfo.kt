/*
 * Bundles what a loader hands over beside the streams; every constructor argument may be left out,
 * and each then stays null.
 */
package com.naver.prismplayer

/**
 * What came with a media from its loader beyond the streams: an [extra] whose payload the
 * analytics read (a QoE policy handed over with the media), and the [drmScheme] its streams are
 * protected with (null: none).
 */
class MediaInfo @JvmOverloads constructor(
    val extra: Extra? = null,
    val drmScheme: DrmScheme? = null,
    /** The service (tenant) the media belongs to, as the remote configuration names it. */
    val tenant: String? = null
) {
    /**
     * Wraps one payload of any type, null allowed.
     */
    class Extra(val payload: Any?)
}
