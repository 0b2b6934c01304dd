/*
 * Adds a reset action to any control event listener that turns the mirror effect off and clears
 * the next-button type.
 */
package com.naver.prismplayer.ui.component

import com.naver.prismplayer.ui.listeners.ControlEventListener
import com.naver.prismplayer.ui.listeners.NextButtonType

/**
 * [ControlEventListener.playMirrorEffect]를 false와 [NextButtonType.NONE]으로 호출하는 Action
 */
fun ControlEventListener.resetState() {
    playMirrorEffect(false, NextButtonType.NONE)
}
