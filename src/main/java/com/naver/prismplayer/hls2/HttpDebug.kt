package com.naver.prismplayer.hls2

import m.d.a.c.k5.x
import m.e.b.c.l_2.b

/**
 * Wraps this factory so requests pass through an HttpLogger; the lists become sets, so duplicate
 * entries collapse.
 */
fun x.a.withHttpDebug(
    tag: String = "@http",
    maxLines: Int = 30,
    allowList: List<String> = listOf("m3u8", "ts", "mpd", "mp4", "m4v", "m4a", "mp3", "aac", "key"),
    denyList: List<String> = listOf(),
    simplifiedList: List<String> = listOf()
): x.a = b(
    this,
    HttpLogger(
        tag,
        maxLines,
        allowList = allowList.toSet(),
        denyList = denyList.toSet(),
        simplifiedList = simplifiedList.toSet()
    )
)
