/*
 * Delays a moveAndFadeAlternate run by posting it to the view. The two listeners are handed
 * straight through as its start and end actions.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.extension

import android.view.View

/**
 * Slides the view in from [moveDirection] and back out (moveAndFadeAlternate), starting after
 * [delay] ms: [onVisibleListener] runs as it starts to show, [onInvisibleListener] once it has
 * slid out again.
 */
internal fun View.slideWithListeners(
    moveDirection: MoveDirection,
    delay: Long = 0L,
    onVisibleListener: () -> Unit,
    onInvisibleListener: () -> Unit,
) {
    // Even with delay 0, the animation waits for the view's message queue and does not start
    // within this call.
    postDelayed({
        moveAndFadeAlternate(
            type = moveDirection,
            animStartAction = onVisibleListener,
            animEndAction = onInvisibleListener,
        )
    }, delay)
}
