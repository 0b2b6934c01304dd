package com.naver.prismplayer.ui.component

import android.content.Context
import android.util.AttributeSet
import com.naver.prismplayer.playback.Player
import com.naver.prismplayer.ui.UiComponent
import com.naver.prismplayer.ui.UiContext
import com.naver.prismplayer.util.subscribe

/**
 * Simple error message
 */
open class SimpleErrorMessageTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ReactiveTextView(context, attrs, defStyleAttr), UiComponent {

    override fun bind(uiContext: UiContext) {
        // The parent bind runs first so its own subscriptions are set up alongside this one.
        super.bind(uiContext)
        uiContext.playerState.subscribe { state ->
            if (state == Player.State.ERROR) {
                // Any link in the chain may be null, in which case the previous text is left
                // showing.
                uiContext.player?.error?.displayMessage?.let {
                    setText(it)
                }
            }
        }
    }
}
