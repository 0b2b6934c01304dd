/*
 * Function object that calls playMirrorEffect(false, NextButtonType.NONE) on the given
 * ControlEventListener, usable wherever a (ControlEventListener) -> Unit is expected.
 */
package com.naver.prismplayer.ui.pip.component

import com.naver.prismplayer.ui.listeners.ControlEventListener
import com.naver.prismplayer.ui.listeners.NextButtonType

/**
 * 리스너의 다음 버튼을 끄고 [NextButtonType.NONE]으로 설정하는 액션
 */
internal object ControllerHideAction : (ControlEventListener) -> Unit {
    override fun invoke(listener: ControlEventListener) {
        listener.playMirrorEffect(false, NextButtonType.NONE)
    }
}
