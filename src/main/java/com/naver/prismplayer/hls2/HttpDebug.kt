/*
 * Wraps a DataSource.Factory in a CallbackDataSource.Factory that hands requests to an HttpLogger,
 * with the given tag, line limit and allow, deny and simplified lists turned into sets.
 */
package com.naver.prismplayer.hls2

import com.google.android.exoplayer2.upstream.DataSource
import hls.source.CallbackDataSource

fun DataSource.Factory.withHttpDebug(
    tag: String = "@http",
    maxLines: Int = 30,
    allowList: List<String> = listOf("m3u8", "ts", "mpd", "mp4", "m4v", "m4a", "mp3", "aac", "key"),
    denyList: List<String> = listOf(),
    simplifiedList: List<String> = listOf()
): DataSource.Factory = CallbackDataSource.Factory(
    this,
    HttpLogger(
        tag,
        maxLines,
        allowList = allowList.toSet(),
        denyList = denyList.toSet(),
        simplifiedList = simplifiedList.toSet()
    )
)
