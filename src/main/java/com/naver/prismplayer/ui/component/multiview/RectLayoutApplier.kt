/*
 * Copies one fixed Rect onto FrameLayout.LayoutParams as left and top margins plus an explicit
 * size.
 */
package com.naver.prismplayer.ui.component.multiview

import android.graphics.Rect
import android.widget.FrameLayout

/**
 * Applies Rect bounds to FrameLayout.LayoutParams.
 */
internal class RectLayoutApplier(private val rect: Rect) {
    fun applyRect(params: FrameLayout.LayoutParams) {
        params.leftMargin = rect.left
        params.topMargin = rect.top
        // For example, Rect(10, 20, 110, 70) gives margins 10 and 20 and a size of 100 by 50.
        params.width = rect.width()
        params.height = rect.height()
    }
}
