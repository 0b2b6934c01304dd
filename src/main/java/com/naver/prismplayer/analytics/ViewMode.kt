package com.naver.prismplayer.analytics

enum class ViewMode {
    /**
     * View mode type - feed.
     */
    FEED,

    /**
     * View mode type - end.
     */
    END;

    /**
     * Returns a short code of this mode, or null if there is none.
     */
    val pc: String?
        get() = when (this) {
            // END has no short code, so callers must handle null.
            FEED -> "F"
            else -> null
        }
}
