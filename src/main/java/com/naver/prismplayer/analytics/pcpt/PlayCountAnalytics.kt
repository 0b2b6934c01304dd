/*
 * Reports one play count per media loaded. onInit takes the play-count API from the media and
 * clears the counted flag. After that, the first non-ad progress or PLAYING callback whose
 * watching time reaches the API's offset posts a single report.
 */
package com.naver.prismplayer.analytics.pcpt

import android.content.Context
import com.naver.prismplayer.MediaApiRequest
import com.naver.prismplayer.analytics.AnalyticsListener
import com.naver.prismplayer.analytics.EventSnippet
import com.naver.prismplayer.analytics.pcpt.model.PlayCount
import com.naver.prismplayer.analytics.pcpt.model.flatCallbackData
import com.naver.prismplayer.api.GsonPool
import com.naver.prismplayer.player.PrismPlayer

/**
 * Counts a play of each media that names a play-count API ([MediaApiRequest.playCountProps]): once
 * the media has been watched for the API's offset, the count goes to it, once per media loaded.
 */
class PlayCountAnalytics(
    context: Context,
    private val sid: Int
) : AnalyticsListener {

    private var api: MediaApiRequest.MediaApiDetail? = null
    /**
     * Set before the post, so later callbacks past the threshold send nothing; only onInit clears
     * it.
     */
    private var counted = false

    override fun onInit(eventSnippet: EventSnippet) {
        api = eventSnippet.media?.apiRequest?.playCountProps
        counted = false
    }

    /**
     * Dropping the API stops counting until the next onInit.
     */
    override fun onReset(eventSnippet: EventSnippet) {
        api = null
    }

    override fun onPlayerStateChanged(eventSnippet: EventSnippet, state: PrismPlayer.State, exception: com.naver.prismplayer.playback.PlayerError?) {
        if (state == PrismPlayer.State.PLAYING) countIfWatched(eventSnippet)
    }

    override fun onProgress(eventSnippet: EventSnippet) {
        countIfWatched(eventSnippet)
    }

    private fun countIfWatched(eventSnippet: EventSnippet) {
        val api = api ?: return
        // Example: with an offset of 3000 ms, a callback at 2900 ms returns and one at 3100 ms
        // posts. Ad snippets never count.
        if (counted || eventSnippet.isAd || eventSnippet.watchingTimeMs < api.offsetMs) return
        counted = true
        // The body is the sid with the API's callback data written as fields of the report.
        val body = GsonPool.withGson { PlayCount(sid, api.callbackData).flatCallbackData(it) }
        api.postPct(body, TAG)
    }

    private companion object {
        const val TAG = "PlayCount"
    }
}
