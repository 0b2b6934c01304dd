/*
 * Shows a text label when the multi-view layout mode changes, fading it in and then out three
 * seconds later.
 */
package com.naver.prismplayer.ui.component.multiview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.naver.prismplayer.ui.R
import com.naver.prismplayer.ui.geometry.fade
import com.naver.prismplayer.ui.listeners.ControlEventListener

open class MultiViewLabel @JvmOverloads constructor(context: Context,
                                                    attrs: AttributeSet? = null,
                                                    defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr), ControlEventListener {
    override fun applyViewMode(type: MultiViewLayout.LayoutMode) {
        val str = when (type) {
            MultiViewLayout.LayoutMode.LIST -> ""
            MultiViewLayout.LayoutMode.GRID -> context.getString(R.string.SinglePlayerLabel_grid)
        }
        text = str
        // Alpha is reset to 0 first, so LIST mode, whose text is empty, leaves the label
        // invisible. GRID fades in to full opacity and is scheduled to fade out again 3000 ms
        // later.
        alpha = 0f
        if (text.isNotEmpty()) {
            fade(1f)
            postDelayed({
                fade(0f)
            }, 3000)
        }
    }
}
