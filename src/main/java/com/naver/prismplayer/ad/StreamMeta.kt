/*
 * Reads stream meta info from a TimeSource's extras under a fixed key, yielding null when the
 * entry is missing or is not a StreamMetaInfo.
 */
package com.naver.prismplayer.ad

const val NLIVE_CAST_SYSTEM = "ncast.advertisement"
const val EXTRA_STREAM_META_INFO = "EXTRA_STREAM_META_INFO_KEY"

val TimeSource.streamMetaInfo
    get() = extras[EXTRA_STREAM_META_INFO] as? StreamMetaInfo

val TimeSource.streamMetaType
    get() = streamMetaInfo?.streamMetaType

val TimeSource.channel
    get() = streamMetaInfo?.channel

val TimeSource.currentEvent
    get() = streamMetaInfo?.currentEvent
