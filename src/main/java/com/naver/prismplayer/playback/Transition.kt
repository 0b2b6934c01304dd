/*
 * Describes a view change as two opacity effects run in turn; each computes an alpha from progress
 * and the current alpha.
 */
package com.naver.prismplayer.playback

import android.view.View

/**
 * How the video view changes when the player moves from one media to the next: [outEffect] runs
 * while the old one goes, then [inEffect] while the new one comes.
 */
interface Transition {

    val outEffect: Effect

    val inEffect: Effect

    /** A change of the view's opacity over [duration] ms. */
    interface Effect {
        val duration: Long

        /** The opacity at [fraction] (0 to 1) of [duration], from the opacity [current] before it. */
        fun alphaAt(fraction: Float, current: Float): Float

        /** Sets [view]'s opacity at [fraction] of [duration]. */
        fun apply(view: View, fraction: Float) {
            // Clamped first, so an overshooting animator never passes alphaAt a fraction outside
            // 0..1; e.g. 1.2 becomes 1.
            view.alpha = alphaAt(fraction.coerceIn(0f, 1f), view.alpha)
        }
    }

    companion object {
        /** An effect that changes nothing and takes no time. */
        @JvmStatic
        fun emptyEffect(): Effect = HoldEffect(0L)
    }
}
