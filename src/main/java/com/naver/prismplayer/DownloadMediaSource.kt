package com.naver.prismplayer

import com.naver.prismplayer.download.DownloadMeta
import com.naver.prismplayer.playback.Player

/**
 * A downloaded media, played from the offline store: the [id] it was downloaded under and its
 * [downloadMeta]. With a [baseSource], that source is loaded with [baseLoader] and the offline
 * streams replace its streams (the offline media is played alone when the base fails to load).
 */
class DownloadMediaSource @JvmOverloads constructor(
    id: String,
    val downloadMeta: DownloadMeta?,
    val baseSource: MediaSource2? = null,
    val baseLoader: MediaLoader = Player.DefaultConfig.get().defaultLoader,
    title: String? = downloadMeta?.title
) : MediaSource2(id, downloadMeta?.uri?.toString() ?: id, title = title)
