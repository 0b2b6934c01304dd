/*
 * Implements every Animation.AnimationListener callback with an empty body, so subclasses override
 * only the callbacks they need.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.listener

import android.view.animation.Animation

/**
 * An Animation.AnimationListener that does nothing, for listeners that need only some callbacks.
 */
open class DefaultAnimationListener : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) = Unit
    override fun onAnimationEnd(animation: Animation?) = Unit
    override fun onAnimationRepeat(animation: Animation?) = Unit
}
