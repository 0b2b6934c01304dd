package com.naver.prismplayer.analytics

/**
 * Where the player showing an ad is: in a feed or its end screen ([feedState]), in the full viewer
 * or a popup ([displayMode]) and at which [screenSize]; the ad request's queries are made from it.
 */
internal data class AdParams(
    val feedState: FeedState?,
    val displayMode: DisplayMode?,
    val screenSize: ScreenSize
)
