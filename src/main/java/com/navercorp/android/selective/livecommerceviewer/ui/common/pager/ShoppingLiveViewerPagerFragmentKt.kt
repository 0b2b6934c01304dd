/*
 * Keeps shared mutable flags for sound, swipe and drawer state, and Float checks for two exposure
 * thresholds.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.pager

internal var isOffFeatureSound: Boolean = false

internal var isUserCloseSoundOnButton: Boolean = false

internal var isSwipedOnce: Boolean = false

internal var isDrawerOpened: Boolean = false

internal val Float.isExposed: Boolean
    get() = this < 1.0F

/**
 * A value of 0.3 counts as both exposed and fully exposed, while 0.7 counts only as exposed.
 */
internal val Float.isFullyExposed: Boolean
    get() = this < 0.5F
