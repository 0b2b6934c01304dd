/*
 * Combines a general ad loader and a live ad loader behind one AdLoader2; either may be null or
 * both may be the same instance. Property changes are passed to both loaders. Ad requests and
 * prior quality go only to the first loader, and the stream display container goes only to the
 * live one. At construction the composite attaches two forwarding listeners to the inner loaders
 * and relays their events to its own listener sets, so callers subscribe here rather than on the
 * inner loaders. release detaches those forwarders before releasing the inner loaders.
 */
package com.naver.prismplayer.ad

import java.util.concurrent.CopyOnWriteArraySet

class CompositeAdLoader(
    private val adLoader: AdLoader2? = null,
    private val liveAdLoader: AdLoader2? = null
) : AdLoader2 {

    // Runs the block only when the two loaders differ, so a shared loader is not called twice.
    private inline fun runIfSeparate(block: () -> Unit) = if (adLoader != liveAdLoader) {
        block()
    } else {
        null
    }

    override var muted: Boolean = false
        set(value) {
            field = value
            adLoader?.muted = value
            runIfSeparate { liveAdLoader?.muted = value }
        }

    override var queries: Map<String, String>? = null
        set(value) {
            field = value
            adLoader?.queries = value
            runIfSeparate { liveAdLoader?.queries = value }
        }

    /**
     * Copy-on-write sets let a listener be added or removed while an event is being dispatched,
     * and adding the same listener twice keeps only one entry.
     */
    private var adLoadedListeners = CopyOnWriteArraySet<AdLoadedListener>()
    private var adErrorListeners = CopyOnWriteArraySet<AdErrorListener>()

    private val adErrorListener = object : AdErrorListener {
        override fun onError(errorEvent: AdError) {
            adErrorListeners.forEach { it.onError(errorEvent) }
        }
    }

    private val adLoadedListener = object : AdLoadedListener {
        override fun onAdsManagerLoaded(adsManagerLoadedEvent: AdsManagerLoadedEvent) {
            adLoadedListeners.forEach { it.onAdsManagerLoaded(adsManagerLoadedEvent) }
        }
    }

    init {
        registerListeners()
    }

    private fun registerListeners() {
        adLoader?.addAdLoadedListener(adLoadedListener)
        adLoader?.addAdErrorListener(adErrorListener)

        runIfSeparate {
            liveAdLoader?.addAdLoadedListener(adLoadedListener)
            liveAdLoader?.addAdErrorListener(adErrorListener)
        }
    }

    private fun unregisterListeners() {
        adLoader?.removeAdLoadedListener(adLoadedListener)
        adLoader?.removeAdErrorListener(adErrorListener)

        runIfSeparate {
            liveAdLoader?.removeAdLoadedListener(adLoadedListener)
            liveAdLoader?.removeAdErrorListener(adErrorListener)
        }
    }

    override fun addAdLoadedListener(adLoadedListener: AdLoadedListener) {
        adLoadedListeners.add(adLoadedListener)
    }

    override fun removeAdLoadedListener(adLoadedListener: AdLoadedListener) {
        adLoadedListeners.remove(adLoadedListener)
    }

    override fun addAdErrorListener(adErrorListener: AdErrorListener) {
        adErrorListeners.add(adErrorListener)
    }

    override fun removeAdErrorListener(adErrorListener: AdErrorListener) {
        adErrorListeners.remove(adErrorListener)
    }

    override fun requestAds(adRequest: AdRequest) {
        adLoader?.requestAds(adRequest)
    }

    override fun setStreamDisplayContainer(streamDisplayContainer: AdEventListener) {
        liveAdLoader?.setStreamDisplayContainer(streamDisplayContainer)
    }

    /**
     * Bitwise union of both loaders' capability flags, treating a missing loader as 0; for example
     * 0b01 or 0b10 gives 0b11.
     */
    override val capabilities get() = (adLoader?.capabilities ?: 0) or (liveAdLoader?.capabilities ?: 0)

    override fun setPriorVideoQuality(priorQuality: PriorQuality) {
        adLoader?.setPriorVideoQuality(priorQuality)
    }

    /**
     * Forwarders are removed first so that events raised during the inner releases never reach
     * this composite's listeners, and a shared instance is released only once.
     */
    override fun release() {
        unregisterListeners()
        adLoader?.release()
        runIfSeparate { liveAdLoader?.release() }
    }
}
