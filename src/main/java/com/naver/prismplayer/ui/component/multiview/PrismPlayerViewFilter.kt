/*
 * Returns true only when the given ViewGroup is a PrismPlayerView or one of its subclasses.
 */
package com.naver.prismplayer.ui.component.multiview

import android.view.ViewGroup
import com.naver.prismplayer.ui.PrismPlayerView

/**
 * Predicate matching PrismPlayerView instances.
 */
internal object PrismPlayerViewFilter {
    fun isPrismPlayerView(viewGroup: ViewGroup): Boolean = viewGroup is PrismPlayerView
}
