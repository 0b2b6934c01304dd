/*
 * Reports the keyboard showing or hiding by watching the window's visible height on each global
 * layout pass. The listener is registered at construction and stays attached until release() is
 * called. Each pass compares the new height with the previous one and fires only when it moved by
 * more than the threshold.
 */
package com.navercorp.android.selective.livecommerceviewer.tools

import android.graphics.Rect
import android.view.ViewTreeObserver
import android.view.Window

class KeyboardVisibleDetector(
    firstDecorViewSize: Int,
    private val window: Window,
    private val onChangeKeyboardVisibility: ((Boolean) -> Unit)? = null
) {

    companion object {
        private const val MIN_KEYBOARD_HEIGHT_PX = 150
    }

    private val windowVisibleDisplayFrame = Rect()
    private var lastVisibleDecorViewHeight: Int = firstDecorViewSize
    private val onGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {

        window.decorView.getWindowVisibleDisplayFrame(windowVisibleDisplayFrame)
        val visibleDecorViewHeight: Int = windowVisibleDisplayFrame.height()

        // A zero previous height means there is no baseline yet, so this pass only records the
        // height.
        if (lastVisibleDecorViewHeight != 0) {
            // Example: the height drops from 2000 to 1200; 2000 > 1200 + 150, so the keyboard is
            // reported as shown.
            if (lastVisibleDecorViewHeight > visibleDecorViewHeight + MIN_KEYBOARD_HEIGHT_PX) {
                val currentKeyboardHeight: Int =
                    window.decorView.height - windowVisibleDisplayFrame.bottom
                onChangeKeyboardVisibility?.invoke(true)
            } else if (lastVisibleDecorViewHeight + MIN_KEYBOARD_HEIGHT_PX < visibleDecorViewHeight) {
                onChangeKeyboardVisibility?.invoke(false)
            }
        }
        lastVisibleDecorViewHeight = visibleDecorViewHeight
    }

    init {
        window.decorView.viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener)
    }

    fun release() {
        window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(onGlobalLayoutListener)
    }
}
