/*
 * Prepares each player for a media item as a PlayerPlugin. In onPrepare it attaches analytics,
 * playback params, an ad loader, a live provider, playback options, a cache store, error recovery
 * policies and audio processors. Subclasses change this through the protected open create hooks.
 * Most slots are filled only when the player has none yet, so values set before prepare are kept.
 * The protected add extensions register with the player and also record the object in this
 * factory's lists, which onRelease walks to unregister them.
 */
package com.naver.prismplayer

import android.content.Context
import com.naver.prismplayer.ad.AdLoader2
import com.naver.prismplayer.ad.CompositeAdLoader
import com.naver.prismplayer.analytics.AdModeReporter
import com.naver.prismplayer.analytics.AnalyticsListener
import com.naver.prismplayer.analytics.ClipAnalytics
import com.naver.prismplayer.analytics.CompositeAnalyticsListener
import com.naver.prismplayer.analytics.ConcatenatedAnalytics
import com.naver.prismplayer.live.LiveProvider
import com.naver.prismplayer.player.BackoffRetryPolicy
import com.naver.prismplayer.player.CacheStore
import com.naver.prismplayer.player.DefaultPlaybackOptions
import com.naver.prismplayer.playback.ErrorRecoveryPolicy
import com.naver.prismplayer.playback.MediaPlayer
import com.naver.prismplayer.playback.Player
import com.naver.prismplayer.playback.NetworkErrorRetryPolicy
import com.naver.prismplayer.player.PlaybackOptions
import com.naver.prismplayer.playback.PlaybackParams
import com.naver.prismplayer.playback.PlayerEventListener
import com.naver.prismplayer.playback.PlaylistStuckRetryPolicy
import com.naver.prismplayer.playback.RequestInterceptor
import com.naver.prismplayer.core.effect.AudioProcessorCompat

open class BasePlayerFactory : PlayerPlugin {

    /**
     * Resolved on first access, so Player.DefaultConfig must already be set by then.
     */
    protected val context: Context by lazy(ApplicationSupplier)
    /**
     * Read once when the factory is constructed, not per call; createLoader hands back this same
     * instance for ordinary sources.
     */
    private val defaultLoader: MediaLoader? = Player.DefaultConfig.get().defaultLoader

    protected open val cacheControl: Boolean = true

    /**
     * Holds everything added through the add extensions below; onRelease uses these to unregister
     * from the player.
     */
    private val eventListeners = ArrayList<PlayerEventListener>()
    private val analyticsListeners = ArrayList<AnalyticsListener>()
    private val errorInterceptors = ArrayList<ErrorRecoveryPolicy>()
    private val dataInterceptors = ArrayList<RequestInterceptor>()

    override fun onPrepare(player: MediaPlayer, media: Media) {
        val clips = media.mediaList
        // Media with a non-empty mediaList gets a single ConcatenatedAnalytics, which builds a
        // composite of subclass listeners for each concatenated media.
        if (clips?.isNotEmpty() == true) {
            player.addAnalyticsListener(ConcatenatedAnalytics(context, media) { _, concatenatedMedia ->
                CompositeAnalyticsListener(analyticsListenersFor(concatenatedMedia))
            })
        } else {
            val analyticsListeners = analyticsListenersFor(media)
            val clipEvents = media.clip
            // For a clip, the listeners are wrapped so they receive the clip's events; otherwise
            // each listener is registered on its own.
            if (clipEvents != null) {
                player.addAnalyticsListener(ClipAnalytics(CompositeAnalyticsListener(analyticsListeners), clipEvents))
            } else {
                player.addAnalyticsListeners(analyticsListeners)
            }
        }
        if (player.playbackParams == null) {
            player.playbackParams = createPlaybackParams(media)
        }
        if (player.adLoader == null) {
            val adLoader = createAdLoader(media)
            // The reporter is attached only when a loader exists; the slot is still assigned,
            // possibly to null.
            if (adLoader != null) player.addAnalyticsListener(AdModeReporter(adLoader))
            player.adLoader = adLoader
        }
        if (player.liveProvider == null) {
            player.liveProvider = createLiveProvider(media)
        }
        if (player.playbackOptions == null) {
            player.playbackOptions = createPlaybackOptions(media)
        }
        if (cacheControl) {
            player.addEventListener(CacheStore.Default())
        }
        // Unlike the slots above, policies are added on every prepare with no check for ones
        // already present.
        createErrorRecoveryPolicies(media).forEach {
            player.addErrorRecoveryPolicy(it)
        }

        if (player.audioProcessorFactories == null) {
            player.audioProcessorFactories = createAudioProcessorFactories(media)
        }
    }

    /**
     * Only objects recorded through this factory's add helpers are unregistered; listeners the
     * player got elsewhere stay registered.
     */
    override fun onRelease(player: MediaPlayer) {
        eventListeners.forEach(player::unregisterEventListener)
        analyticsListeners.forEach(player::unregisterAnalyticsListener)
        errorInterceptors.forEach(player::unregisterErrorInterceptor)
        dataInterceptors.forEach(player::unregisterDataInterceptor)
    }

    /**
     * A [CastSource] (a play info's [SourceSpec]) is loaded through its spec, a [LiveSource] (a live's
     * play info) by the live loader; other sources by the default loader.
     */
    override fun createLoader(player: MediaPlayer, source: MediaSource2): MediaLoader? =
        if (source is CastSource) CastMediaLoader() else if (source is LiveSource) LiveMediaLoader() else defaultLoader

    protected open fun createLiveAdLoader(media: Media): AdLoader2? = null

    protected open fun createVodAdLoader(media: Media): AdLoader2? = null

    protected open fun createLiveProvider(media: Media): LiveProvider? = null

    protected open fun analyticsListenersFor(media: Media): List<AnalyticsListener> = emptyList()

    /**
     * Example: with no VOD loader and a live loader reporting capability 256, both roles use the
     * live loader. If that live loader lacks the capability, adLoader is null. If neither hook
     * returns a loader, the result is null.
     */
    protected open fun createAdLoader(media: Media): AdLoader2? {
        val liveAdLoader = createLiveAdLoader(media)
        val vodAdLoader = createVodAdLoader(media)
        return if (liveAdLoader != null || vodAdLoader != null) {
            // The VOD loader takes the ad requests; without one, the live loader does when it reports capability 256
            CompositeAdLoader(adLoader = vodAdLoader
                    ?: liveAdLoader?.takeIf { it.hasCapability(256) },
                liveAdLoader = liveAdLoader)
        } else {
            null
        }
    }

    protected open fun createPlaybackOptions(media: Media): PlaybackOptions? = DefaultPlaybackOptions()

    /**
     * Yields a one-element array when gaudio() returns a factory, otherwise null.
     */
    protected open fun createAudioProcessorFactories(media: Media): Array<AudioProcessorCompat.Factory>? =
        gaudio()?.let { arrayOf(it) }

    protected open fun createErrorRecoveryPolicies(media: Media): List<ErrorRecoveryPolicy> {
        // Live media gets network, stuck-playlist and backoff retries, with the backoff running
        // from 1 s up to 15 s. VOD gets none.
        return if (media.isLive) {
            listOf(
                NetworkErrorRetryPolicy(),
                PlaylistStuckRetryPolicy(),
                BackoffRetryPolicy(initialDelayMs = 1000L, maxDelayMs = 15000L)
            )
        } else {
            emptyList()
        }
    }

    protected open fun createPlaybackParams(media: Media): PlaybackParams? = PlayerFactory2.create(context, media)

    private fun MediaPlayer.addAnalyticsListeners(analyticsListeners: List<AnalyticsListener>) {
        analyticsListeners.forEach {
            addAnalyticsListener(it)
        }
    }

    /**
     * Checks only this factory's recorded list, not what is registered on the player.
     */
    protected fun MediaPlayer.containsAnalyticsListener(analyticsListener: AnalyticsListener): Boolean = analyticsListeners.contains(analyticsListener)

    protected fun MediaPlayer.addAnalyticsListener(analyticsListener: AnalyticsListener) {
        analyticsListeners.add(analyticsListener)
        registerAnalyticsListener(analyticsListener)
    }

    protected fun MediaPlayer.removeAnalyticsListener(analyticsListener: AnalyticsListener) {
        analyticsListeners.remove(analyticsListener)
        unregisterAnalyticsListener(analyticsListener)
    }

    protected fun MediaPlayer.addRequestInterceptor(interceptor: RequestInterceptor) {
        dataInterceptors.add(interceptor)
        registerDataInterceptor(interceptor)
    }

    protected fun MediaPlayer.addErrorRecoveryPolicy(interceptor: ErrorRecoveryPolicy) {
        errorInterceptors.add(interceptor)
        registerErrorInterceptor(interceptor)
    }

    protected fun MediaPlayer.addEventListener(eventListener: PlayerEventListener) {
        eventListeners.add(eventListener)
        registerEventListener(eventListener)
    }
}
