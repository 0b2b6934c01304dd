// Stand-in for com.naver.prismplayer.glad.GladAdLoader, the loader of the ad service's SDK (GLAD, an outside ad
// service; not here), which the player loads by reflection (glad/GladAd.kt). It asks the ad stand-in server
// (stubs/server/stubs/AdServer.java) for the ads running with a content and answers with the ad as a media whose
// trackings are its beacons; it shows no ad and sends no beacon itself.
package com.naver.prismplayer.glad

import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.naver.prismplayer.AdStream
import com.naver.prismplayer.Media
import com.naver.prismplayer.MediaApiRequest
import com.naver.prismplayer.MediaTracking
import com.naver.prismplayer.ad.AdError
import com.naver.prismplayer.ad.AdErrorListener
import com.naver.prismplayer.ad.AdEventListener
import com.naver.prismplayer.ad.AdLoadedListener
import com.naver.prismplayer.ad.AdLoader2
import com.naver.prismplayer.ad.AdRequest
import com.naver.prismplayer.ad.AdSettings
import com.naver.prismplayer.ad.AdsManagerLoadedEvent
import com.naver.prismplayer.ad.PriorQuality
import com.naver.prismplayer.ad.TimeSource
import com.naver.prismplayer.analytics.tracking.TrackingEventType
import com.naver.prismplayer.analytics.tracking.TrackingTimeMode
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Requests the ads of a content from the ad server (its ad tag, else `vod/ads` of the ad stand-in) with the custom
 * params of the request's [TimeSource] and the loader's [queries]; the ad found is handed to the loaded listeners
 * (on the main thread) as [AdsManagerLoadedEvent.adsManager], a [Media] of the ad, none found or a failure to
 * the error listeners.
 */
class GladAdLoader(private val adSettings: AdSettings) : AdLoader2 {
    override var muted: Boolean = false
    override var queries: Map<String, String>? = null
    override val capabilities: Int = 0

    private val loadedListeners = CopyOnWriteArraySet<AdLoadedListener>()
    private val errorListeners = CopyOnWriteArraySet<AdErrorListener>()
    private val main = Handler(Looper.getMainLooper())

    override fun addAdLoadedListener(adLoadedListener: AdLoadedListener) { loadedListeners += adLoadedListener }

    override fun removeAdLoadedListener(adLoadedListener: AdLoadedListener) { loadedListeners -= adLoadedListener }

    override fun addAdErrorListener(adErrorListener: AdErrorListener) { errorListeners += adErrorListener }

    override fun removeAdErrorListener(adErrorListener: AdErrorListener) { errorListeners -= adErrorListener }

    override fun requestAds(adRequest: AdRequest) {
        val params = (adRequest.userRequestContext as? TimeSource)?.customParams.orEmpty() + queries.orEmpty()
        val uri = Uri.parse(adRequest.adTagUrl ?: AD_SERVER).buildUpon()
            .apply { params.forEach { (name, value) -> if (value != null) appendQueryParameter(name, value.toString()) } }
            .build()
        Thread {
            val result = runCatching { adOf(uri) }
            main.post {
                val ad = result.getOrNull()
                if (ad != null) {
                    loadedListeners.forEach { it.onAdsManagerLoaded(AdsManagerLoadedEvent(ad, adRequest.userRequestContext)) }
                } else {
                    val error = AdError(message = "no ad from $uri", cause = result.exceptionOrNull())
                    errorListeners.forEach { it.onError(error) }
                }
            }
        }.start()
    }

    /** The ad the server answers for [uri] (its beacons: `{"default": [{event, offset, url}]}`), null when it has none. */
    private fun adOf(uri: Uri): Media? {
        val connection = URL(uri.toString()).openConnection() as HttpURLConnection
        connection.connectTimeout = adSettings.adApiTimeoutMillis.toInt()
        connection.readTimeout = adSettings.adApiTimeoutMillis.toInt()
        val body = connection.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
        val entries = JSONObject(body).optJSONArray("default") ?: return null
        val trackings = (0 until entries.length()).map { i ->
            val entry = entries.getJSONObject(i)
            MediaTracking(
                type = TrackingEventType.values().firstOrNull { it.name == entry.optString("event").uppercase(Locale.US) } ?: TrackingEventType.NONE,
                offsetMs = entry.optLong("offset") * 1000L,
                trackingUri = Uri.parse(entry.optString("url")),
                timeMode = TrackingTimeMode.ELAPSED_TIME
            )
        }
        if (trackings.isEmpty()) return null
        return Media(adStream = AdStream(uri.toString(), outStream = true), apiRequest = MediaApiRequest(trackings = trackings), legacyIsAd = true)
    }

    override fun setStreamDisplayContainer(streamDisplayContainer: AdEventListener) {}

    override fun setPriorVideoQuality(priorQuality: PriorQuality) {}

    override fun release() {
        loadedListeners.clear()
        errorListeners.clear()
    }

    private companion object {
        /** The ad stand-in server's ads of a content (AdServer). */
        const val AD_SERVER = "https://ad.prismplayer-api.example/vod/ads"
    }
}
