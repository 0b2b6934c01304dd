/*
 * Ad loaders receive an AdDisplayContainer, whose ViewGroup may be null, and later clear it.
 */
package com.naver.prismplayer.ad

import android.view.ViewGroup

/**
 * 광고를 그릴 영역
 */
open class AdDisplayContainer(
    val adContainer: ViewGroup? = null
)

/**
 * 광고를 그릴 [AdDisplayContainer] 를 붙이고 떼는 광고 로더
 */
interface AdsLoaderBase {
    fun setDisplayContainer(displayContainer: AdDisplayContainer)

    fun clearDisplayContainer()
}
