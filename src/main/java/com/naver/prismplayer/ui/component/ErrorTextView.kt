/*
 * Displays the player's error message on one centered white line. bind subscribes a state handler
 * to the player state, the handler sets the text when the state becomes ERROR, and unbind removes
 * that same handler.
 */
package com.naver.prismplayer.ui.component

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.naver.prismplayer.player.PrismPlayer.State as PlayerState
import com.naver.prismplayer.ui.UiComponent
import com.naver.prismplayer.ui.UiContext

open class ErrorTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr),
    UiComponent {

    init {
        maxLines = 1
        textSize = 15f
        setTextColor(Color.WHITE)
        gravity = Gravity.CENTER
    }

    private var stateHandler: ErrorTextStateHandler? = null

    override fun bind(uiContext: UiContext) {

        // The handler is kept so that unbind can remove it.
        stateHandler = ErrorTextStateHandler(uiContext).also {
            uiContext.playerState.subscribe(onChange = it)
        }
    }

    override fun unbind(uiContext: UiContext) {
        // Unbinding without an earlier bind does nothing, and clearing the field makes a repeated
        // unbind a no-op too.
        stateHandler?.let { uiContext.playerState.unsubscribe(it) }
        stateHandler = null
    }

    // Shows the player's error message once the state turns to ERROR.
    private inner class ErrorTextStateHandler(private val uiContext: UiContext) :
        (PlayerState) -> Unit {
        override fun invoke(state: PlayerState) {
            when (state) {
                // A null player or null error leaves the current text unchanged, and other states
                // never clear it, so the text stays after ERROR ends.
                PlayerState.ERROR -> uiContext.player?.error?.let { setText(it.message) }
                else -> Unit
            }
        }
    }
}
