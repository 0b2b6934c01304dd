/*
 * Wraps each analytics or player notification as a function value taking an AnalyticsListener and
 * an EventSnippet, so one object built per event can be applied to any number of listeners.
 * Classes capture the event payload when constructed; their invoke unpacks it and forwards it to
 * exactly one listener method. Notifications that carry nothing beyond the snippet are singleton
 * objects. The dispatcher itself holds no fields, and no mutable state is shared between these
 * function objects.
 */
package com.naver.prismplayer.analytics

import com.naver.prismplayer.LoadInfo
import com.naver.prismplayer.playback.AnalyticsEvent
import com.naver.prismplayer.playback.PlayerEvent

/**
 * 이벤트별로 [AnalyticsListener] 콜백을 호출하는 함수 객체 모음.
 */
class AnalyticsDispatcher {

    /**
     * The event is held as the base AnalyticsEvent, so its type is checked only inside invoke: a
     * wrong subtype constructs fine and then throws ClassCastException on the first listener call.
     */
    private class NotifyDataLoadStarted(
        private val event: AnalyticsEvent,
    ) : (AnalyticsListener, EventSnippet) -> Unit {
        override fun invoke(listener: AnalyticsListener, snippet: EventSnippet) {
            listener.onDataLoadStarted(snippet, (event as AnalyticsEvent.DataLoadStartedEvent).context)
        }
    }

    /**
     * Forwards the whole event without a cast, so any AnalyticsEvent subtype is accepted.
     */
    private class NotifyUndeliveredAnalyticsEvent(
        private val event: AnalyticsEvent,
    ) : (AnalyticsListener, EventSnippet) -> Unit {
        override fun invoke(listener: AnalyticsListener, snippet: EventSnippet) {
            listener.onUndeliveredAnalyticsEvent(snippet, event)
        }
    }

    private class NotifyLiveTimeUpdated(
        private val event: AnalyticsEvent,
    ) : (AnalyticsListener, EventSnippet) -> Unit {
        override fun invoke(listener: AnalyticsListener, snippet: EventSnippet) {
            // Once the cast succeeds in the second argument, Kotlin smart-casts the private val
            // event, so liveEdge is read without casting again.
            listener.onLiveTimeUpdated(
                snippet,
                (event as AnalyticsEvent.LiveTimeUpdatedEvent).dateTimePdt,
                event.liveEdge,
            )
        }
    }

    private class NotifyManifestChanged(
        private val event: AnalyticsEvent,
    ) : (AnalyticsListener, EventSnippet) -> Unit {
        override fun invoke(listener: AnalyticsListener, snippet: EventSnippet) {
            // The same smart cast lets manifest follow uri after a single cast to
            // ManifestChangedEvent.
            listener.onManifestChanged(
                snippet,
                (event as AnalyticsEvent.ManifestChangedEvent).uri,
                event.manifest,
            )
        }
    }

    private class NotifyClippingLoaded(
        private val event: AnalyticsEvent,
    ) : (AnalyticsListener, EventSnippet) -> Unit {
        override fun invoke(listener: AnalyticsListener, snippet: EventSnippet) {
            listener.onClippingLoaded(snippet, (event as AnalyticsEvent.ClippingLoadedEvent).realDurationMs)
        }
    }

    private class NotifyLoudnessMeasured(
        private val event: AnalyticsEvent,
    ) : (AnalyticsListener, EventSnippet) -> Unit {
        override fun invoke(listener: AnalyticsListener, snippet: EventSnippet) {
            // The three loudness values are passed in a fixed order: target, integrated, then
            // difference. Swapping them would still compile if the parameter types match, so keep
            // this order in step with the listener's signature.
            listener.onLoudnessMeasured(
                snippet,
                (event as AnalyticsEvent.LoudnessMeasuredEvent).targetLoudness,
                event.integratedLoudness,
                event.loudnessDifference,
            )
        }
    }

    /**
     * A singleton is enough because only the snippet is passed, so the same instance can serve
     * every dispatch.
     */
    private object QualityChangeCompletedRef : (AnalyticsListener, EventSnippet) -> Unit {
        override fun invoke(listener: AnalyticsListener, snippet: EventSnippet) {
            listener.onQualityChangeCompleted(snippet)
        }
    }

    /**
     * Ad events and ad errors arrive already typed, so no cast is needed and they cannot fail at
     * invoke time.
     */
    private class NotifyAdEvent(
        private val event: com.naver.prismplayer.ad.AdEvent,
    ) : (AnalyticsListener, EventSnippet) -> Unit {
        override fun invoke(listener: AnalyticsListener, snippet: EventSnippet) {
            listener.onAdEvent(snippet, event)
        }
    }

    private class NotifyAdError(
        private val error: com.naver.prismplayer.ad.AdError,
    ) : (AnalyticsListener, EventSnippet) -> Unit {
        override fun invoke(listener: AnalyticsListener, snippet: EventSnippet) {
            listener.onAdError(snippet, error)
        }
    }

    /**
     * The completed flag comes from the caller rather than from LoadInfo. The LoadInfo fields are
     * spread into separate listener arguments in the order uri, bytes, load duration, media
     * duration.
     */
    private class NotifyDataLoadCompleted(
        private val loadInfo: LoadInfo,
        private val completed: Boolean,
    ) : (AnalyticsListener, EventSnippet) -> Unit {
        override fun invoke(listener: AnalyticsListener, snippet: EventSnippet) {
            listener.onDataLoadCompleted(
                snippet,
                loadInfo.uri,
                completed,
                loadInfo.bytesLoaded,
                loadInfo.loadDurationMs,
                loadInfo.mediaDurationMs,
            )
        }
    }

    private class NotifyInterceptError(
        private val event: PlayerEvent,
    ) : (AnalyticsListener, EventSnippet) -> Unit {
        /**
         * Only a PlayerEvent.Error works here; any other PlayerEvent throws when invoke runs.
         */
        override fun invoke(listener: AnalyticsListener, snippet: EventSnippet) {
            listener.onInterceptError(
                snippet,
                (event as PlayerEvent.Error).error,
                event.retryCount,
                event.errorDurationMs,
                event.interceptor,
            )
        }
    }

    /**
     * Stateless, like the other objects, so one shared instance is reused.
     */
    private object OrientationChangedRef : (AnalyticsListener, EventSnippet) -> Unit {
        override fun invoke(listener: AnalyticsListener, snippet: EventSnippet) {
            listener.onOrientationChanged(snippet)
        }
    }

    private object ViewportSizeChangedRef : (AnalyticsListener, EventSnippet) -> Unit {
        override fun invoke(listener: AnalyticsListener, snippet: EventSnippet) {
            listener.onViewportSizeChanged(snippet)
        }
    }

    private class NotifyErrorRecovered(
        private val event: PlayerEvent,
    ) : (AnalyticsListener, EventSnippet) -> Unit {
        override fun invoke(listener: AnalyticsListener, snippet: EventSnippet) {
            // This call passes the same fields as onInterceptError, cast the same way, but
            // goes to onErrorRecovered, so the two differ only in the listener method reached.
            listener.onErrorRecovered(
                snippet,
                (event as PlayerEvent.Error).error,
                event.retryCount,
                event.errorDurationMs,
                event.interceptor,
            )
        }
    }

}
