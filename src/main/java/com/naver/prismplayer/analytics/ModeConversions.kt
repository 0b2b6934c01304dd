package com.naver.prismplayer.analytics

/**
 * Returns a [ScreenMode] from the display mode.
 *
 * @receiver the display mode
 * @return an instance of [ScreenMode]
 */
internal fun DisplayMode.toScreenMode(): ScreenMode? =
    if (this == DisplayMode.POPUP) {
        // Only POPUP maps to a screen mode; FULL and every other display mode yield null, leaving
        // the mode to be guessed elsewhere.
        ScreenMode.POPUP
    } else {
        null
    }

/**
 * Returns a [ViewMode] from the feed state.
 *
 * @receiver the feed state
 * @return an instance of [ViewMode]
 */
internal fun FeedState.toViewMode(): ViewMode = when (this) {
    // One-to-one mapping; a new FeedState fails compilation here until mapped.
    FeedState.FEED -> ViewMode.FEED
    FeedState.END -> ViewMode.END
}
