/*
 * Declares the ad element contract, a name plus optional user data, and offers two shared elements
 * that AdElementImpl builds from the countdown and video-click keys.
 */
package com.naver.prismplayer.ad

interface AdElement {
    val userData: Any?
    val name: String

    companion object {
        /**
         * 광고 카운트다운 타입
         */
        const val AD_ELEMENT_COUNTDOWN_KEY = "countdown"

        /**
         * 비디오 클릭 이벤트 타입
         */
        const val AD_ELEMENT_VIDEO_CLICK_KEY = "videoclick"

        val COUNTDOWN: AdElement = AdElementImpl(AD_ELEMENT_COUNTDOWN_KEY)

        val VIDEO_CLICK: AdElement = AdElementImpl(AD_ELEMENT_VIDEO_CLICK_KEY)
    }
}
