package com.naver.prismplayer

import android.net.Uri

/**
 * A media named by its [uri] alone ([SourceMediaLoader]): an adaptive stream (HLS/DASH, whose
 * manifest tells its qualities) or one file of one quality, with its [protection], request
 * [options] (query parameters) and whether it is a low-latency live. [requiresResolve]: its
 * manifest is loaded before it plays, as a live's is.
 */
class FileSource @JvmOverloads constructor(
    val uri: Uri,
    id: String = uri.toString(),
    val isAdaptive: Boolean = StreamType.fromUri(uri).let { it == StreamType.HLS || it == StreamType.DASH },
    val protection: ContentProtection? = null,
    val options: Map<String, Any>? = null,
    val isLowLatency: Boolean = false,
    val requiresResolve: Boolean = false,
    title: String? = null,
    description: String? = null,
    coverUrl: String? = null
) : MediaSource2(id = id, url = uri.toString(), title = title, description = description, coverUrl = coverUrl)
