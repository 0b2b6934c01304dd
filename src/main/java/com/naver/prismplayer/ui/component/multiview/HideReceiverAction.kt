/*
 * A reusable function object that turns off a ControlEventListener's controls by calling
 * setControlsEnabled(false) on it.
 */
package com.naver.prismplayer.ui.component.multiview

import com.naver.prismplayer.ui.listeners.ControlEventListener

internal object HideReceiverAction : (ControlEventListener) -> Unit {
    fun hideControls(receiver: ControlEventListener) {
        receiver.setControlsEnabled(false)
    }

    override fun invoke(receiver: ControlEventListener) {
        hideControls(receiver)
    }
}
