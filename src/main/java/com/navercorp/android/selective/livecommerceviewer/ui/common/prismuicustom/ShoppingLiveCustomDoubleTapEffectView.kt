/*
 * Wraps the player's DoubleTapEffectView: trigger and cancel only forward to startEffect and
 * stopEffect, and the seek step can be set for each instance.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.prismuicustom

import android.content.Context
import android.util.AttributeSet
import com.naver.prismplayer.ui.component.DoubleTapEffectView

/**
 * One side's effect of a double-tap seek on the viewer's player: the player's [DoubleTapEffectView]
 * (the seconds sought so far) under the names the viewer's double-tap view calls. Each [trigger]
 * adds the seek offset and shows the sum again; a while after the last trigger, or at once on
 * [cancel], it hides and the complete listener is told the session is over.
 */
class ShoppingLiveCustomDoubleTapEffectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : DoubleTapEffectView(context, attrs, defStyleAttr) {

    init {
        // The step defaults to ShoppingLiveCustomDoubleTapView's constant, so both use the same
        // step until setSeekOffsetSecond changes it.
        seekOffsetSecond = ShoppingLiveCustomDoubleTapView.SEEK_OFFSET_SECOND
    }

    fun setSeekOffsetSecond(seekOffsetSecond: Int) {
        this.seekOffsetSecond = seekOffsetSecond
    }

    fun trigger() = startEffect()

    fun cancel() = stopEffect()
}
