/*
 * Predicate that matches any ViewGroup implementing UiMarker, used as the ancestor filter when
 * looking for a player view.
 */
package com.naver.prismplayer.ui.component.viewgroup

import android.view.ViewGroup
import com.naver.prismplayer.ui.UiMarker

object OverlayViewGroupFilter : Function1<ViewGroup, Boolean> {
    override fun invoke(viewGroup: ViewGroup): Boolean {
        return viewGroup is UiMarker
    }
}
