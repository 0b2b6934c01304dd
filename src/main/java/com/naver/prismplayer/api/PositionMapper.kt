/*
 * Maps a contents-history response to the first unfinished entry's position times 1000, or to 0.
 */
package com.naver.prismplayer.api

import com.naver.prismplayer.api.audioplatform.ContentsInfo
import io.reactivex.functions.Function

internal object PositionMapper : Function<HttpResponse, Long> {
    override fun apply(response: HttpResponse): Long {
        return parseJson(response.body, ContentsInfo::class.java)
            ?.contents
            ?.firstOrNull { it.isComplete.not() }
            ?.run {
                // toLong truncates, so 12.5 becomes 12500. A null position, a null body or no
                // unfinished entry each give 0.
                position?.let {
                    (it * 1000).toLong()
                } ?: 0L
            } ?: 0L
    }
}
