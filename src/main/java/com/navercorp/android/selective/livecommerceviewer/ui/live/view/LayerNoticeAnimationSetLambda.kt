/*
 * A single shared function object that builds a new AnimationSet on each call, with child
 * animations sharing one interpolator.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live.view

import android.view.animation.AnimationSet
import kotlin.jvm.internal.Lambda

internal object LayerNoticeAnimationSetLambda : Lambda<AnimationSet>(0), Function0<AnimationSet> {
    override fun invoke(): AnimationSet {
        return AnimationSet(true)
    }
}
