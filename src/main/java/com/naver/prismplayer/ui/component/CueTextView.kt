/*
 * A caption text view that shows cue text and sizes and places itself within its parent. bind
 * stores the UiContext, sets the maximum width from the current orientation, and starts observers.
 * Player loading hides the view and resets its margin, and a stopped cast clears the text. Cue
 * text arrives through onCueText, and margin changes arrive through
 * onBottomMarginVisibilityChanged. unbind hides the view and drops the context, so later margin
 * updates fall back to 15 dp.
 */
package com.naver.prismplayer.ui.component

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.naver.prismplayer.player.PrismPlayer
import com.naver.prismplayer.playback.PlayerEventListener
import com.naver.prismplayer.cast.CastEvent
import com.naver.prismplayer.cast.CastManager
import com.naver.prismplayer.ui.UiComponent
import com.naver.prismplayer.ui.UiContext
import com.naver.prismplayer.ui.listeners.ControlEventListener
import com.naver.prismplayer.ui.utils.DensityHelper
import com.naver.prismplayer.util.observe

/**
 * Player's CC align-bottom and margin dynamic positioning
 */
open class CueTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr),
    UiComponent, PlayerEventListener, ControlEventListener {

    /**
     * Set only between bind and unbind; while null, a shown margin is 15 dp because the offset
     * counts as 0.
     */
    private var uiContext: UiContext? = null

    private fun updateMaxWidth(orientation: Int) {
        // Landscape gets 350 dp; portrait and any other orientation value get 260 dp.
        val maxWidth = when (orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> DensityHelper.dpToPx(resources.displayMetrics, 350f)
            else -> DensityHelper.dpToPx(resources.displayMetrics, 260f)
        }
        setMaxWidth(maxWidth)
    }

    private fun updateBottomMargin(show: Boolean) {
        val layoutParams = layoutParams
        val margin = DensityHelper.dpToPx(resources.displayMetrics, if (show) {
            // A shown margin is 40 dp only when bottomOffset is above zero; an offset of 0 or a
            // missing context gives 15 dp.
            if ((uiContext?.bottomOffset?.value ?: 0) > 0) {
                40f
            } else {
                15f
            }
        } else {
            15f
        })

        // Only these four parent types get the margin; other params pass through unchanged.
        when (layoutParams) {
            is LinearLayout.LayoutParams -> layoutParams.bottomMargin = margin

            is RelativeLayout.LayoutParams -> layoutParams.bottomMargin = margin
            is FrameLayout.LayoutParams -> layoutParams.bottomMargin = margin
            is ConstraintLayout.LayoutParams -> layoutParams.bottomMargin = margin
            else -> {}
        }
        // Assigning the params back makes the new margin take effect.
        setLayoutParams(layoutParams)
    }

    override fun onBottomMarginVisibilityChanged(show: Boolean) {
        updateBottomMargin(show)
    }

    override fun bind(uiContext: UiContext) {
        this.uiContext = uiContext
        updateMaxWidth(resources.configuration.orientation)
        uiContext.playerState.observe {
            if (it == PrismPlayer.State.LOADING) {
                visibility = View.GONE
                updateBottomMargin(false)
            }
        }
        uiContext.castEvent.observe {
            if (it is CastEvent.Stopped) {
                setCueText("")
            }
        }
        // If a cast device is already selected when binding, the text is cleared and the view
        // hidden.
        if (CastManager.isSelected()) {
            setCueText("")
        }
    }

    override fun unbind(uiContext: UiContext) {
        visibility = View.GONE
        updateBottomMargin(false)
        this.uiContext = null
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // A null configuration is treated as portrait.
        updateMaxWidth(newConfig?.orientation ?: Configuration.ORIENTATION_PORTRAIT)
    }

    override fun onCueText(text: String) {
        setCueText(text)
    }

    fun setCueText(text: String) {
        setText(text)
        // Text that is empty or only whitespace hides the view, so setCueText("") both clears and
        // hides.
        visibility = if (text.isBlank()) View.GONE else View.VISIBLE
    }
}
