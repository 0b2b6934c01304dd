/*
 * Shows the live status text only while a status string exists, the status flag is on and progress
 * has reached at least 1. Bind stores the context and subscribes to the three values, and each
 * change recomputes visibility from their current values.
 */
package com.naver.prismplayer.ui.component

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.naver.prismplayer.ui.UiComponent
import com.naver.prismplayer.ui.UiContext
import com.naver.prismplayer.ui.combineSubscribe

@Suppress("MemberVisibilityCanBePrivate")
open class LiveStatusTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
): AppCompatTextView(context, attrs, defStyleAttr), UiComponent {

    private var uiContext: UiContext? = null

    private fun updateVisibility() {
        uiContext?.let {
            // The view is visible only when all three hold: the text is not empty, showStatus is
            // true and progress is 1 or more. For example, progress 0.99 keeps it GONE even with
            // text shown.
            visibility = if (it.statusText.value.isEmpty() || !it.showStatus.value || !(it.progress.value >= 1f)) GONE else VISIBLE
        }
    }

    override fun bind(uiContext: UiContext) {
        this.uiContext = uiContext

        // The text is set from the first combined value before visibility is recomputed, so the
        // view is never shown with the previous text.
        uiContext.statusText.combineSubscribe(uiContext.showStatus) {
            text = it.first
            updateVisibility()
        }

        uiContext.progress.subscribe {
            updateVisibility()
        }
    }

    /**
     * After the reference is cleared, updateVisibility does nothing, so later emissions leave
     * visibility unchanged.
     */
    override fun unbind(uiContext: UiContext) {
        this.uiContext = null
    }
}
