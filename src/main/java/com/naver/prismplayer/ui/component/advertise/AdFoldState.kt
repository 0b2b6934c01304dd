/*
 * States of a text-banner ad panel, starting at NONE.
 */
package com.naver.prismplayer.ui.component.advertise

/** Where a text-banner ad panel stands: not shown yet, opened, folded to its tab, or closed. */
enum class AdFoldState {
    NONE,
    OPENED,
    FOLDED,
    CLOSED
}
