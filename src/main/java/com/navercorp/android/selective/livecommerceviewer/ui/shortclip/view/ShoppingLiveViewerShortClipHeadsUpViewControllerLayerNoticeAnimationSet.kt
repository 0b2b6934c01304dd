/*
 * Creates a new AnimationSet on each call; the true argument makes its child animations share one
 * interpolator.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.shortclip.view

import android.view.animation.AnimationSet

internal class ShoppingLiveViewerShortClipHeadsUpViewControllerLayerNoticeAnimationSet : () -> AnimationSet {
    override fun invoke(): AnimationSet {
        return AnimationSet(true)
    }
}
