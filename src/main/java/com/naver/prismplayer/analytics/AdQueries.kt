package com.naver.prismplayer.analytics

/**
 * Returns a [Map] of ad queries from the [AdParams].
 *
 * @receiver the [AdParams]
 * @return a [Map] of ad queries.
 */
internal fun AdParams.toAdQueries(): Map<String, String>? {
    // Ad queries exist only in the feed state; any other feed state returns null rather than an
    // empty map.
    val p2 = if (this.feedState == FeedState.FEED) {
        when (this.displayMode) {
            // Full display gives "ViewerExpand" or "ViewerEnd".
            DisplayMode.FULL -> "Viewer" + when (this.screenSize) {
                ScreenSize.DEFAULT -> "Expand"
                ScreenSize.END -> "End"
            }
            // Popup gives "PopupDefault" or "PopupExpand"; note END maps to "Expand" here, unlike
            // the full-display branch.
            DisplayMode.POPUP -> "Popup" + when (this.screenSize) {
                ScreenSize.DEFAULT -> "Default"
                ScreenSize.END -> "Expand"
            }
            else -> null
        }
    } else {
        null
    }
    // Null p2 yields a null map, not an empty one.
    return p2?.let {
        mapOf("p2" to it)
    }
}
