/*
 * State set in onInit drives both logs: the media's API map, the service id string, the quality
 * name and the counted flag. The first PLAYING after onInit sends the count, and the first reset
 * or release sends the quality, each through send on the io scheduler. Both requests are built by
 * audioLogOf from the snippet at that moment plus the stored strings, with the body of the chosen
 * API as parameters.
 */
package com.naver.prismplayer.analytics.audio

import android.content.Context
import com.naver.prismplayer.AudioAnalyticsParam
import com.naver.prismplayer.MediaApiRequest
import com.naver.prismplayer.analytics.AnalyticsListener
import com.naver.prismplayer.analytics.EventSnippet
import com.naver.prismplayer.api.audioplatform.AudioLog
import com.naver.prismplayer.api.sendAudioPlayCount
import com.naver.prismplayer.api.sendAudioPlayQuality
import com.naver.prismplayer.log.Logger2
import com.naver.prismplayer.playback.PlayerError
import com.naver.prismplayer.player.PrismPlayer
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * The audio platform's play logs of a media whose APIs name them ("AudioMediaApi@PlayCount",
 * "AudioMediaApi@PlayTime"): the play count when the audio [contentId] first plays, its play
 * quality (watching time, quality, duration) when the media is dropped or the player released.
 */
class AudioAnalytics(
    context: Context,
    private val contentId: String
) : AnalyticsListener {

    private var apis: Map<String, MediaApiRequest.MediaApiDetail> = emptyMap()
    private var serviceId = ""
    private var quality = ""
    private var counted = false

    override fun onInit(eventSnippet: EventSnippet) {
        apis = eventSnippet.media?.apiRequest?.apis.orEmpty()
        serviceId = eventSnippet.media?.adStream?.serviceId?.toString().orEmpty()
        quality = eventSnippet.mediaStream?.track?.displayName.orEmpty()
        // Each newly loaded media can be counted once again.
        counted = false
    }

    override fun onPlayerStateChanged(eventSnippet: EventSnippet, state: PrismPlayer.State, exception: PlayerError?) {
        if (state != PrismPlayer.State.PLAYING || counted) return
        // Without a PlayCount API the method returns before counted is set, so that media's
        // quality report is skipped as well.
        val api = apis[API_PLAY_COUNT] ?: return
        // Set before sending, so a failed request is not retried and later PLAYING states do not
        // send again.
        counted = true
        send("play count", sendAudioPlayCount(audioLogOf(eventSnippet), api.uri.toString(), api.hmacKey, paramOf(api), api.headers.orEmpty()))
    }

    override fun onReset(eventSnippet: EventSnippet) {
        reportQuality(eventSnippet)
    }

    override fun onRelease(eventSnippet: EventSnippet) {
        reportQuality(eventSnippet)
    }

    private fun reportQuality(eventSnippet: EventSnippet) {
        val api = apis[API_PLAY_TIME] ?: return
        // Cleared as soon as a PlayTime API is found, so when release follows reset only the first
        // one reports. A later PLAYING without a new onInit also finds no PlayCount API.
        apis = emptyMap()
        // Example: a media that never reached PLAYING, or whose watchingTimeMs is 0, sends
        // nothing, though its APIs are already cleared.
        if (!counted || eventSnippet.watchingTimeMs <= 0L) return
        send("play quality", sendAudioPlayQuality(audioLogOf(eventSnippet), api.uri.toString(), api.hmacKey, paramOf(api), api.headers.orEmpty()))
    }

    private fun audioLogOf(eventSnippet: EventSnippet) = AudioLog(
        audioId = contentId,
        serviceId = serviceId,
        duration = eventSnippet.durationMs,
        st = eventSnippet.startTimeMs,
        quality = quality,
        wt = eventSnippet.watchingTimeMs
    )

    private fun paramOf(api: MediaApiRequest.MediaApiDetail) = AudioAnalyticsParam.fromMap(api.body)

    private fun send(what: String, request: Single<*>) {
        // The outcome is only logged: nothing waits for the request, and a failure is not retried.
        request.subscribeOn(Schedulers.io())
            .subscribe({ Logger2.d(TAG, "$what sent: $contentId") }, { Logger2.w(TAG, "$what failed: $contentId", it) })
    }

    private companion object {
        const val TAG = "AudioAnalytics"
        const val API_PLAY_COUNT = "AudioMediaApi@PlayCount"
        const val API_PLAY_TIME = "AudioMediaApi@PlayTime"
    }
}
