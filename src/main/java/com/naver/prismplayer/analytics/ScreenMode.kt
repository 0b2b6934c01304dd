package com.naver.prismplayer.analytics

enum class ScreenMode {
    /**
     * Screen mode type - Normal.
     */
    NORMAL,

    /**
     * Screen mode type - Full.
     */
    FULL,

    /**
     * Screen mode type - Popup.
     */
    POPUP;

    /**
     * Returns a short code of this mode.
     */
    val pc: String
        get() = when (this) {
            // The when is exhaustive over the enum, so adding a mode forces a code to be chosen
            // here; codes are single letters and FULL shares "F" with ViewMode.FEED.
            NORMAL -> "N"
            FULL -> "F"
            POPUP -> "P"
        }

    /**
     * Returns a value for logging QoE.
     */
    val qoe: String
        get() = when (this) {
            // Each QoE value is the constant's own name.
            NORMAL -> "NORMAL"
            FULL -> "FULL"
            POPUP -> "POPUP"
        }
}
