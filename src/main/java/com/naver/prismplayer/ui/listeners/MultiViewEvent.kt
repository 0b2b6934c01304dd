package com.naver.prismplayer.ui.listeners

import android.view.View

/** An event emitted by a [view] of the player UI, of a [type] its emitter defines, with an [extra]. */
data class MultiViewEvent(
    val view: View,
    val type: Int,
    val extra: Any? = null
)
