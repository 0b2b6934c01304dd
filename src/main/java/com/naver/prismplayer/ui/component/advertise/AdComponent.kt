/*
 * Base view of the ad UI that holds the UI context between bind and unbind, for its subclasses to
 * read; the context is null before the first bind and after any unbind.
 */
package com.naver.prismplayer.ui.component.advertise

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.naver.prismplayer.ui.UiComponent
import com.naver.prismplayer.ui.UiContext

/** A view of the player's ad UI: it keeps the [uiContext] it is bound to. */
abstract class AdComponent @JvmOverloads constructor(
    context: Context,
    attributes: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attributes, defStyleAttr), UiComponent {

    protected var uiContext: UiContext? = null
        private set

    override fun bind(uiContext: UiContext) {
        this.uiContext = uiContext
    }

    override fun unbind(uiContext: UiContext) {
        // Cleared on any unbind, whichever context is passed in, so a subclass must check it for
        // null before use.
        this.uiContext = null
    }
}
