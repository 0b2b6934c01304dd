package com.naver.prismplayer.ui.component

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.naver.prismplayer.player.PrismPlayer.State as PlayerState
import com.naver.prismplayer.ui.R
import com.naver.prismplayer.ui.UiComponent
import com.naver.prismplayer.ui.UiContext
import com.naver.prismplayer.ui.utils.DensityHelper.dpToPx

/**
 * Text view with an error icon above up to three lines of error detail; open so it can be
 * subclassed.
 */
open class ErrorIconTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr),
    UiComponent {

    init {
        maxLines = 3
        textSize = 15f
        setTextColor(Color.WHITE)
        gravity = Gravity.CENTER
        // Converts 10dp to pixels for the current display density, e.g. 20px at density 2.0.
        compoundDrawablePadding = dpToPx(resources.displayMetrics, 10f)
        // Error icon drawn above the text.
        setCompoundDrawablesWithIntrinsicBounds(
            null,
            ContextCompat.getDrawable(context, R.drawable.error_icon),
            null,
            null
        )
    }

    private var stateHandler: ErrorIconStateHandler? = null

    override fun bind(uiContext: UiContext) {

        // Each bind adds a handler, and unbind detaches it.
        stateHandler = ErrorIconStateHandler(uiContext).also {
            uiContext.playerState.subscribe(onChange = it)
        }
    }

    override fun unbind(uiContext: UiContext) {
        stateHandler?.let { uiContext.playerState.unsubscribe(it) }
        stateHandler = null
    }

    // Shows the error detail, if any, once the state turns to ERROR.
    private inner class ErrorIconStateHandler(private val uiContext: UiContext) :
        (PlayerState) -> Unit {
        override fun invoke(state: PlayerState) {
            when (state) {
                // Uses the error's message for the user rather than its log message; a null player
                // or error leaves the current text unchanged.
                PlayerState.ERROR -> uiContext.player?.error?.errorMessage?.let { setText(it) }
                else -> Unit
            }
        }
    }
}
