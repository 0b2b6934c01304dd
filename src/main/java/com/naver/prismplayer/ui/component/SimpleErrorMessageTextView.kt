/*
 * Extends ErrorTextView so that, when the player enters the ERROR state, it shows the current
 * player's error message. The parent's bind and unbind run first, and the extra player-state
 * subscription is held in stateSubscription so it can be cancelled.
 */
package com.naver.prismplayer.ui.component

import android.content.Context
import android.util.AttributeSet
import com.naver.prismplayer.player.PrismPlayer
import com.naver.prismplayer.ui.UiComponent
import com.naver.prismplayer.ui.UiContext
import com.naver.prismplayer.util.Subscription

/**
 * Simple error message
 */
open class SimpleErrorMessageTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ErrorTextView(context, attrs, defStyleAttr), UiComponent {

    private var stateSubscription: Subscription? = null

    override fun bind(uiContext: UiContext) {
        super.bind(uiContext)
        // Text changes only when the state is ERROR and the player, its error and the message are
        // all non-null; otherwise the previous text stays.
        stateSubscription = uiContext.playerState.subscribe { state ->
            if (state == PrismPlayer.State.ERROR) {
                uiContext.player?.error?.errorMessage?.let {
                    setText(it)
                }
            }
        }
    }

    override fun unbind(uiContext: UiContext) {
        super.unbind(uiContext)
        // Nulling the field after cancel makes a second unbind do nothing.
        stateSubscription?.cancel()
        stateSubscription = null
    }
}
