package com.naver.prismplayer.analytics.pcpt

import android.content.Context
import com.naver.prismplayer.MediaApiRequest
import com.naver.prismplayer.analytics.CompositeAnalyticsListener
import com.naver.prismplayer.api.Http
import com.naver.prismplayer.api.httpPost
import com.naver.prismplayer.log.Logger2
import com.naver.prismplayer.playback.Player
import io.reactivex.schedulers.Schedulers

/**
 * PCT 로그 수집기.
 */
class PctAnalytics @JvmOverloads constructor(
    context: Context,
    sid: Int = Player.DefaultConfig.get().sid
) : CompositeAnalyticsListener(
    listOf(
        PlayCountAnalytics(context, sid),
        PlayTimeAnalytics(context, sid)
    )
)

/** Posts a play-count or play-time report as JSON to its API, off the main thread; [tag] names it in the log. */
internal fun MediaApiRequest.MediaApiDetail.postPct(body: String, tag: String) {
    uri.httpPost(
        headers = Http.headers(contentType = "application/json;charset=UTF-8", extras = headers.orEmpty()),
        body = body,
        logging = tag
    )
        .executeAsSingle()
        .subscribeOn(Schedulers.io())
        .subscribe({ Logger2.d(tag, "posted: $uri") }, { Logger2.w(tag, "post failed: $uri", it) })
}
