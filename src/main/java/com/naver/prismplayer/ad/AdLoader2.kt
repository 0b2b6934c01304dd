/*
 * Declares the contracts between the player and an ad loader: listeners, request and quality
 * values, the stream display container, and AdLoader2 itself. The display container is kept in
 * Player.extras under AdEventListener's class name. It is forwarded to the player's adLoader when
 * it is set.
 */
package com.naver.prismplayer.ad

import android.view.ViewGroup
import com.naver.prismplayer.playback.Player
import com.naver.prismplayer.player.PrismPlayer

/**
 * 광고 로드가 끝났음을 받는 리스너
 */
interface AdLoadedListener {
    /**
     * adsManager is untyped, so the receiver casts it to whatever the ad service returns.
     */
    fun onAdsManagerLoaded(adsManagerLoadedEvent: AdsManagerLoadedEvent)
}

/**
 * 광고 로드 오류를 받는 리스너
 */
interface AdErrorListener {
    /**
     * The error's errorCode is UNKNOWN_ERROR unless the loader set one.
     */
    fun onError(errorEvent: AdError)
}

/**
 * 광고 로드가 끝났을 때 전달되는 이벤트. [adsManager] 는 광고 서비스가 돌려준 광고 관리 객체다.
 */
open class AdsManagerLoadedEvent(
    val adsManager: Any? = null,
    val userRequestContext: Any? = null
)

/**
 * 광고 요청
 */
open class AdRequest(
    val adTagUrl: String? = null,
    val contentDurationMs: Long = 0L,
    val userRequestContext: Any? = null
)

/**
 * 광고 영상의 선호 화질
 */
data class PriorQuality(
    val width: Int = 0,
    val height: Int = 0,
    val bitrate: Int = 0
)

/**
 * 스트림 안에서 광고 이벤트를 받아 처리하는 쪽
 */
interface AdEventListener {
    fun onAdEvent(adEvent: AdEvent)

    /**
     * Lets Kotlin callers write AdEventListener(container) to get a ViewContainer.
     */
    companion object {
        /** The stream display container on [container]: the view a stream ad loader shows its ads in. */
        @JvmStatic
        operator fun invoke(container: ViewGroup): AdEventListener = ViewContainer(container)
    }

    /** A display container of [container]; the ad loader draws the ads and takes their events itself. */
    class ViewContainer(val container: ViewGroup) : AdEventListener {
        /**
         * Events given to a ViewContainer are ignored.
         */
        override fun onAdEvent(adEvent: AdEvent) {}
    }
}

/**
 * The stream display container the player's UI gives the player: kept with the player and handed to
 * its ad loader ([AdLoader2.setStreamDisplayContainer]); null takes it back.
 */
var PrismPlayer.eventListener: AdEventListener?
    get() = (this as? Player)?.extras?.get(AdEventListener::class.java.name) as? AdEventListener
    set(value) {
        // On anything that is not a Player the setter does nothing, and the getter returns null.
        val player = this as? Player ?: return
        // Clearing removes only the stored entry; the ad loader is not told.
        if (value == null) {
            player.extras.remove(AdEventListener::class.java.name)
        } else {
            player.extras[AdEventListener::class.java.name] = value
            // The container reaches the loader only if adLoader exists at the moment of setting.
            player.adLoader?.setStreamDisplayContainer(value)
        }
    }

/**
 * 플레이어가 광고를 요청하는 광고 로더.
 * 광고는 외부 서비스라 이 인터페이스의 구현은 광고 서비스 쪽 (GladAdLoader, 리플렉션으로 로드) 이 제공한다.
 */
interface AdLoader2 {
    /**
     * 광고 음소거 여부
     */
    var muted: Boolean

    /**
     * 광고 요청에 덧붙일 쿼리
     */
    var queries: Map<String, String>?

    /**
     * 로더가 지원하는 기능 (bit flags)
     */
    val capabilities: Int

    /** Whether the loader has every capability bit of [capability]. */
    fun hasCapability(capability: Int): Boolean = capabilities and capability == capability

    fun addAdLoadedListener(adLoadedListener: AdLoadedListener)

    fun removeAdLoadedListener(adLoadedListener: AdLoadedListener)

    fun addAdErrorListener(adErrorListener: AdErrorListener)

    fun removeAdErrorListener(adErrorListener: AdErrorListener)

    /**
     * Results come back through the AdLoadedListener and AdErrorListener added above.
     */
    fun requestAds(adRequest: AdRequest)

    fun setStreamDisplayContainer(streamDisplayContainer: AdEventListener)

    fun setPriorVideoQuality(priorQuality: PriorQuality)

    fun release()
}
