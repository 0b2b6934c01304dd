package com.naver.prismplayer.ui.listener

import android.view.View

/** A control of the player UI was used: its [view], an event [type] its emitter defines and an [extra]. */
data class ClickEvent(
    val view: View,
    val type: Int,
    val extra: Any? = null
)
