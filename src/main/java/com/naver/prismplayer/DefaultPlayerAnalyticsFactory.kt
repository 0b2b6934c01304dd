package com.naver.prismplayer

import com.naver.prismplayer.ad.AdLoader2
import com.naver.prismplayer.ad.DEFAULT_AD_SETTINGS
import com.naver.prismplayer.analytics.AnalyticsListener
import com.naver.prismplayer.analytics.CompositeAnalyticsListener
import com.naver.prismplayer.analytics.NeloAnalyticsListener
import com.naver.prismplayer.analytics.audio.AudioAnalytics
import com.naver.prismplayer.analytics.audio.DefaultTrackChain
import com.naver.prismplayer.analytics.pcpt.PlayCountAnalytics
import com.naver.prismplayer.analytics.pcpt.PlayTimeAnalytics
import com.naver.prismplayer.analytics.qoe.QoeAnalytics
import com.naver.prismplayer.analytics.tracking.TrackingAnalytics
import com.naver.prismplayer.glad.createGladAdLoader
import com.naver.prismplayer.live.LivePingSender
import com.naver.prismplayer.live.LiveProvider
import com.naver.prismplayer.live.createDefaultLiveProvider
import com.naver.prismplayer.playback.Player
import com.naver.prismplayer.playback.PlayerError
import com.naver.prismplayer.playback.PlaybackParams
import com.naver.prismplayer.util.isQoeExcluded

/**
 * Builds the default analytics listeners for a media; each create method is open so a subclass can
 * drop or replace one listener by returning null.
 */
open class DefaultPlayerAnalyticsFactory : BasePlayerFactory() {

    protected open fun createMediaAnalytics(media: Media): AnalyticsListener? {
        // Local media gets no audio analytics; the audio platform's event log joins its play logs
        // for a media that names it.
        return if (!media.isLocal) {
            if (media.apiRequest?.apis?.containsKey("AudioMediaApi@Event") == true) {
                CompositeAnalyticsListener(AudioAnalytics(context, media.meta.id), DefaultTrackChain(context, Player.DefaultConfig.get().sid))
            } else {
                AudioAnalytics(context, media.meta.id)
            }
        } else {
            null
        }
    }

    protected open fun createPlayCountAnalytics(media: Media): AnalyticsListener? {
        // Play counts are skipped for local media and when the media's stats are disabled.
        return if (!media.isLocal && !media.meta.isStatsDisabled) {
            PlayCountAnalytics(context, Player.DefaultConfig.get().sid)
        } else {
            null
        }
    }

    protected open fun createPlayTimeAnalytics(media: Media): AnalyticsListener? {
        // Play time also needs the media not to be QoE-excluded, so it is never sent where QoE is
        // suppressed.
        return if (!media.isLocal && !media.meta.isStatsDisabled && !media.isQoeExcluded()) {
            PlayTimeAnalytics(context, Player.DefaultConfig.get().sid)
        } else {
            null
        }
    }

    protected open fun createQoeAnalytics(media: Media): AnalyticsListener? {
        // QoE is gated only by the exclusion flag, so it can also run for local media.
        return if (media.isQoeExcluded()) {
            null
        } else {
            QoeAnalytics(context, null, null, null, null, Player.DefaultConfig.get().sid, media.apiRequest?.apiStage ?: MediaApiRequest.ApiStage.RELEASE)
        }
    }

    protected open fun createBasicAnalytics(media: Media): AnalyticsListener? {
        return TrackingAnalytics()
    }

    override fun onError(player: Player, error: PlayerError) {
        // The base handling runs before the error is reported.
        super.onError(player, error)
        NeloAnalyticsListener.reportError(error)
    }

    /**
     * Listeners are added in a fixed order: QoE, play count, play time, basic, media, Nelo, then
     * the live ping sender. The Nelo listener is always present, and the live ping sender is added
     * only when the media names a stay-connected API.
     */
    override fun analyticsListenersFor(media: Media): List<AnalyticsListener> {
        return mutableListOf<AnalyticsListener>().apply {
            createQoeAnalytics(media)?.run(::add)
            createPlayCountAnalytics(media)?.run(::add)
            createPlayTimeAnalytics(media)?.run(::add)
            createBasicAnalytics(media)?.run(::add)
            createMediaAnalytics(media)?.run(::add)
            add(NeloAnalyticsListener())
            if (media.apiRequest?.stayConnectedApi != null) {
                add(LivePingSender())
            }
        }
    }

    /** A content of the ad service (GLAD) gets the ad service's loader (none when the ad SDK is not here). */
    override fun createVodAdLoader(media: Media): AdLoader2? =
        if (media.details.isGlad) createGladAdLoader(DEFAULT_AD_SETTINGS) else null

    override fun createLiveProvider(media: Media): LiveProvider? {
        return createDefaultLiveProvider(media)
    }

    override fun createPlaybackParams(media: Media): PlaybackParams? {
        return PlaybackParamsBuilder().create(media)
    }
}
