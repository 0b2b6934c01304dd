/*
 * Implements every Animator.AnimatorListener callback, cancel included, with an empty body, so
 * subclasses override only the callbacks they need.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.listener

import android.animation.Animator

/**
 * An Animator.AnimatorListener that does nothing, for listeners that need only some callbacks.
 */
open class DefaultAnimatorListener : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) = Unit
    override fun onAnimationEnd(animation: Animator) = Unit
    override fun onAnimationCancel(animation: Animator) = Unit
    override fun onAnimationRepeat(animation: Animator) = Unit
}
